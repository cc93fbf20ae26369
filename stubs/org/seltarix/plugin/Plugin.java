// Stand-in for the Navigator host's plug-in interface: only the members NeATPlugin implements.
package org.seltarix.plugin;

import javax.swing.JMenuItem;

import org.seltarix.AppFrame;

public interface Plugin {

	JMenuItem getPluginMenuItem();

	JMenuItem getPopupMenuItem();

	void init(AppFrame appFrame);

	void destroy();
}
