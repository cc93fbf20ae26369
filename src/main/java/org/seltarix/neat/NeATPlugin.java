/*
 * Plugin entry point that adds a "NeAT" menu with three items, each opening a QueryDialog of the
 * matching type on the network of the current OpenGL panel. init must run first: it puts the HTTP
 * client jars on the system class path and only then wires the items. If a jar cannot be added,
 * init returns early and the menu stays without items. The menu and items are static, so every
 * instance of this class shares them.
 */
package org.seltarix.neat;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.seltarix.AppFrame;
import org.seltarix.gui.opengl.OGLGraphPanel;
import org.seltarix.plugin.Plugin;

public class NeATPlugin implements Plugin, ActionListener {
	private static final String version = "1.0";

	AppFrame parent;

	private static JMenuItem neatMenu = new NeATMenu();

	private static JMenuItem findCliques = new JMenuItem("Find Cliques...");
	private static JMenuItem mclClustering = new JMenuItem("MCL Clustering...");
	private static JMenuItem rnscClustering = new JMenuItem("RNSC Clustering...");

	public JMenuItem getPluginMenuItem() {
		return neatMenu;
	}

	public JMenuItem getPopupMenuItem() {
		return null;
	}

	public void init(AppFrame appFrame) {

		
		//load dependencies
		final String libPath = "plugins/neatPlugin_libs/"; 
		// The paths are relative to the process working directory. These jars supply the HTTP and
		// multipart classes that Query uses, so they must be loaded before any query dialog is
		// created.
		final File[] REQUIRED_JARS = {
				new File(libPath + "apache-mime4j-0.6.jar"),
				new File(libPath + "httpclient-4.0.3.jar"),
				new File(libPath + "httpcore-4.0.1.jar"),
				new File(libPath + "httpmime-4.0.3.jar")};
		
		try {
			for (File jar : REQUIRED_JARS)
				Accessor.addClasspathURL(jar.toURI().toURL());
		} catch (IOException e) {
			e.printStackTrace();
			System.err.println("plugin failed to load. All required libraries not found. See error log for details");
			return;
		}	
		

		
		
		
		
		
		// Reached only after all four jars were added.
		System.out.print("(Version " + version + ")...");
		parent = appFrame;

		neatMenu.add(findCliques);
		neatMenu.add(mclClustering);
		neatMenu.add(rnscClustering);
		findCliques.addActionListener(this);
		mclClustering.addActionListener(this);
		rnscClustering.addActionListener(this);

		
		
		
	}

	public void actionPerformed(ActionEvent e) {

			

			// We will use the current network present in the main GUI-Frame
			OGLGraphPanel panel = AppFrame.getCurrentOGLPanel();

			// Nothing happens when no panel is open; the menu already disables the items in that
			// case. QueryDialog is modal, so each of these constructions blocks here until the
			// dialog is hidden or disposed.
			if (e.getSource() == findCliques && panel != null) {
				new QueryDialog(panel.network,QueryDialog.QueryType.FIND_CLIQUES);
			} else if (e.getSource() == rnscClustering && panel != null) {
				new QueryDialog(panel.network,QueryDialog.QueryType.RSNC_CLUSTERING);
			} else if (e.getSource() == mclClustering && panel != null) {
				new QueryDialog(panel.network,QueryDialog.QueryType.MCL_CLUSTERING);
			}
	}

	public void destroy() {

	}

	protected static class NeATMenu extends JMenu {

		public NeATMenu() {
			super("NeAT");
		}

		/**
		 * Re-evaluated each time the menu opens, so the items track whether a graph panel
		 * currently exists.
		 */
		public void setPopupMenuVisible(boolean input) {
			if (input) {
				findCliques.setEnabled(AppFrame.getCurrentOGLPanel() != null);
				mclClustering.setEnabled(AppFrame.getCurrentOGLPanel() != null);
				rnscClustering
						.setEnabled(AppFrame.getCurrentOGLPanel() != null);
			}
			super.setPopupMenuVisible(input);
		}
	}
}
