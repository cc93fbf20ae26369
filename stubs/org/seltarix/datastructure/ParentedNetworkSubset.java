// Stand-in for the Navigator host's subset of nodes kept by its parent network.
package org.seltarix.datastructure;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ParentedNetworkSubset {
	public final Network parent;
	public final Set<Node> nodes = new CopyOnWriteArraySet<Node>();

	public ParentedNetworkSubset(Network parent) {
		this.parent = parent;
	}

	public boolean contains(Node node) {
		return nodes.contains(node);
	}

	public void addNode(Node node) {
		nodes.add(node);
	}
}
