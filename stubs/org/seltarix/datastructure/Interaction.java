// Stand-in for the Navigator host's network edge.
package org.seltarix.datastructure;

public class Interaction {
	public final Node node1;
	public final Node node2;

	public Interaction(Node node1, Node node2) {
		this.node1 = node1;
		this.node2 = node2;
	}
}
