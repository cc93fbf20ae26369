/*
 * Tests NeATPlugin's start-up and menu. One test runs this class's main in a child JVM and checks
 * that a failed library load is reported without stopping the program. The other test checks, in
 * this JVM, that init puts four jars on the system class loader. It also checks that the three
 * menu entries are enabled only while AppFrame holds a current panel. The enabled state is read
 * each time the popup is shown.
 */
package org.seltarix.neat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;

import org.junit.Test;
import org.seltarix.AppFrame;
import org.seltarix.datastructure.Network;
import org.seltarix.gui.opengl.OGLGraphPanel;

public class NeATPluginTest {

	/** the plug-in's load on a JVM whose system class loader is not a URLClassLoader */
	public static void main(String[] args) {
		NeATPlugin plugin = new NeATPlugin();
		plugin.init(null);
		System.out.print(((JMenu) plugin.getPluginMenuItem()).getItemCount() + " items");
	}

	@Test
	public void initWithoutAUrlSystemClassLoaderReportsTheFailedLoadAndReturns() throws Exception {
		// No -Djava.system.class.loader is passed, so the child runs with the JVM's default system
		// class loader; stderr is merged so the failure message reaches output.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), NeATPluginTest.class.getName()).redirectErrorStream(true).start();
		// Reading all output before waitFor drains the pipe, so the child cannot block on a full
		// buffer.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(output, 0, process.waitFor());
		assertTrue(output, output.contains("plugin failed to load") && output.endsWith("0 items"));
	}

	@Test
	public void initLoadsTheJarsAndFillsAMenuEnabledOnlyWithACurrentPanel() throws Exception {
		NeATPlugin plugin = new NeATPlugin();
		plugin.init(null);

		// This cast holds only when this JVM itself runs with a URLClassLoader as its system class
		// loader.
		List<URL> urls = Arrays.asList(((URLClassLoader) ClassLoader.getSystemClassLoader()).getURLs());
		for (String jar : new String[] { "apache-mime4j-0.6", "httpclient-4.0.3", "httpcore-4.0.1", "httpmime-4.0.3" }) {
			File file = new File("plugins/neatPlugin_libs/" + jar + ".jar");
			assertTrue(jar, file.isFile() && urls.contains(file.toURI().toURL()));
		}

		JMenu menu = (JMenu) plugin.getPluginMenuItem();
		assertEquals(3, menu.getItemCount());
		assertEquals("Find Cliques...", menu.getItem(0).getText());
		assertEquals("MCL Clustering...", menu.getItem(1).getText());
		assertEquals("RNSC Clustering...", menu.getItem(2).getText());

		AppFrame.setCurrentOGLPanel(null);
		// Enabling is checked after the popup is shown, which is when the entries are expected to
		// be refreshed.
		menu.setPopupMenuVisible(true);
		for (int i = 0; i < 3; i++) {
			assertEquals(false, menu.getItem(i).isEnabled());
			// with no current panel no dialog opens (here it would fail, headless)
			plugin.actionPerformed(new ActionEvent(menu.getItem(i), ActionEvent.ACTION_PERFORMED, null));
		}

		// Hiding first makes the next setPopupMenuVisible(true) a fresh showing that sees the new
		// panel.
		menu.setPopupMenuVisible(false);
		AppFrame.setCurrentOGLPanel(new OGLGraphPanel(new Network()));
		menu.setPopupMenuVisible(true);
		for (int i = 0; i < 3; i++)
			assertEquals(true, menu.getItem(i).isEnabled());
	}
}
