// Stand-in for the Navigator host's network node.
package org.seltarix.datastructure;

public class Node {
	public final String id;

	public Node(String id) {
		this.id = id;
	}
}
