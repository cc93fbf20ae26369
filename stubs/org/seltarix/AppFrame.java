// Stand-in for the Navigator host program: its main frame, and its start, which reads a network
// from a tab edge file into the current graph panel and loads the NeAT plug-in into the menu bar.
package org.seltarix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.seltarix.datastructure.Network;
import org.seltarix.gui.opengl.OGLGraphPanel;
import org.seltarix.neat.NeATPlugin;
import org.seltarix.plugin.Plugin;

public class AppFrame extends JFrame {
	private static AppFrame instance;
	private static OGLGraphPanel currentPanel;

	public static AppFrame getInstance() {
		return instance;
	}

	public static OGLGraphPanel getCurrentOGLPanel() {
		return currentPanel;
	}

	public static void setCurrentOGLPanel(OGLGraphPanel panel) {
		currentPanel = panel;
	}

	/** reads a tab separated edge list, one "node1<TAB>node2" line per edge */
	public static Network readNetwork(File file) throws IOException {
		Network network = new Network();
		for (String line : Files.readAllLines(file.toPath())) {
			String[] column = line.split("\\t");
			if (column.length > 1)
				network.addInteraction(column[0], column[1]);
		}
		return network;
	}

	public static void main(String[] args) throws IOException {
		instance = new AppFrame();
		instance.setTitle("Navigator");
		instance.setJMenuBar(new JMenuBar());
		if (args.length > 0) {
			setCurrentOGLPanel(new OGLGraphPanel(readNetwork(new File(args[0]))));
			instance.add(currentPanel);
		}
		Plugin plugin = new NeATPlugin();
		plugin.init(instance);
		instance.getJMenuBar().add(plugin.getPluginMenuItem());
		instance.setDefaultCloseOperation(EXIT_ON_CLOSE);
		instance.setSize(640, 480);
		instance.setVisible(true);
	}
}
