/*
 * Non-modal wait dialog with an indeterminate, labeled progress bar and a wait cursor. It shows
 * itself in its constructor and returns at once, so the caller can start background work. The
 * caller must dispose it when done, as QueryDialog's worker does.
 */
package org.seltarix.neat;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class WaitFrame extends JDialog {

	protected  JProgressBar jProgressBar = null;

	public WaitFrame(JFrame parent) {

		super(parent, "Searching...");
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		
		jProgressBar = new JProgressBar();
		// These three size calls fix the bar at 200 by 20 pixels, which pack then uses to size the
		// dialog.
		jProgressBar.setMinimumSize(new Dimension(200, 20));
		jProgressBar.setMaximumSize(new Dimension(200, 20));
		jProgressBar.setPreferredSize(new Dimension(200, 20));
		jProgressBar.setIndeterminate(true);
		jProgressBar.setString("Executing");
		jProgressBar.setStringPainted(true);

		
		getContentPane().add(jProgressBar);
		jProgressBar.setVisible(true);
		pack();
		setLocationRelativeTo(parent);
		setVisible(true);
	}

}
