// Stand-in for the Navigator host's new subset, kept by the network through createSubset.
package org.seltarix.datastructure;

public class NetworkSubset extends ParentedNetworkSubset {

	public NetworkSubset(Network network) {
		super(network);
	}
}
