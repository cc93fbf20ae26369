/*
 * A row of Search, Reset and Cancel buttons in the panel's default layout; the buttons are
 * protected fields so QueryDialog can attach its listener to each one.
 */
package org.seltarix.neat;

import javax.swing.JButton;
import javax.swing.JPanel;

//The Search, Reset, Cancel buttons
	public class FinalPanel extends JPanel
	{
		protected JButton search;
		protected JButton reset;
		protected JButton cancel;

		
		public FinalPanel()
		{
			 search = new JButton("Search");
			add(search);
			
			reset = new JButton("Reset");
			add(reset);

			cancel = new JButton("Cancel");
			add(cancel);
		}
		
	}
