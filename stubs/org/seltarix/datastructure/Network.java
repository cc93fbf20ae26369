// Stand-in for the Navigator host's network: its nodes by id, its edges and its named subsets.
package org.seltarix.datastructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class Network {
	public final Map<String, Node> nodes = new LinkedHashMap<String, Node>();
	private final List<Interaction> interactions = new ArrayList<Interaction>();
	// the plug-in's queries add subsets off the event thread while the panel draws them
	public final Map<String, ParentedNetworkSubset> subsets = new ConcurrentSkipListMap<String, ParentedNetworkSubset>();

	public void addInteraction(String id1, String id2) {
		interactions.add(new Interaction(addNode(id1), addNode(id2)));
	}

	private Node addNode(String id) {
		if (!nodes.containsKey(id))
			nodes.put(id, new Node(id));
		return nodes.get(id);
	}

	public Node getNode(String id) {
		return nodes.get(id);
	}

	public Enumeration<Interaction> edgeEnumeration() {
		return Collections.enumeration(interactions);
	}

	public ParentedNetworkSubset getSubset(String key) {
		return subsets.get(key);
	}

	public void createSubset(String key, NetworkSubset subset) {
		subsets.put(key, subset);
	}
}
