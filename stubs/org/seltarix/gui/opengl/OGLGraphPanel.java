// Stand-in for the Navigator host's OpenGL graph renderer: it draws the network as plain text,
// its nodes and then each subset by its key with its nodes, redrawn as a renderer's animator would.
package org.seltarix.gui.opengl;

import java.awt.Graphics;
import java.util.Collection;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.Timer;

import org.seltarix.datastructure.Network;
import org.seltarix.datastructure.Node;
import org.seltarix.datastructure.ParentedNetworkSubset;

public class OGLGraphPanel extends JComponent {
	public Network network;

	public OGLGraphPanel(Network network) {
		this.network = network;
		new Timer(500, e -> repaint()).start();
	}

	@Override
	protected void paintComponent(Graphics g) {
		int line = g.getFontMetrics().getHeight();
		int y = line;
		g.drawString("Nodes: " + ids(network.nodes.values()), 5, y);
		for (Map.Entry<String, ParentedNetworkSubset> subset : network.subsets.entrySet())
			g.drawString(subset.getKey() + ": " + ids(subset.getValue().nodes), 5, y += line);
	}

	private static String ids(Collection<Node> nodes) {
		StringBuilder ids = new StringBuilder();
		for (Node node : nodes)
			ids.append(' ').append(node.id);
		return ids.toString().trim();
	}
}
