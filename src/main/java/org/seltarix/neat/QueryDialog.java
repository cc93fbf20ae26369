/*
 * Modal dialog that shows one Query's description and parameter panel above the Search, Reset and
 * Cancel buttons. Search hides the dialog, shows a WaitFrame and runs the query on a SwingWorker
 * thread. done() then runs on the event thread, reports any failure in a message box and disposes
 * both windows. Because the dialog is modal, the constructor's final setVisible(true) blocks the
 * caller until Search hides the dialog or Cancel or closing disposes it.
 */
package org.seltarix.neat;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;

import org.seltarix.AppFrame;
import org.seltarix.datastructure.Network;

public class QueryDialog extends JDialog implements ActionListener {

	
	//The Search, Reset, Cancel buttons
	private FinalPanel finalPanel;
	public Network network;
	
	public enum QueryType{FIND_CLIQUES, MCL_CLUSTERING, RSNC_CLUSTERING};

	
	boolean done;
	Query query;

	public QueryDialog(Network network, QueryType queryType) {
		super(AppFrame.getInstance(),"I2D Connection", true);

		this.network = network;
				
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		
		
				
		// Each of the three enum values maps to one Query subclass; the query must exist before
		// its panels are added below.
		if(queryType== QueryType.FIND_CLIQUES)
			query = new FindCliquesQuery();
		else if(queryType==QueryType.MCL_CLUSTERING)
			query = new MCLClusterQuery();
		else if(queryType== QueryType.RSNC_CLUSTERING)
			query= new RNSCClusterQuery();
		
		contentPane.add(query.descriptionPanel, BorderLayout.NORTH);
		contentPane.add(query.panel,BorderLayout.CENTER);
		
		
		finalPanel = new FinalPanel();
		finalPanel.search.addActionListener(this);
		finalPanel.reset.addActionListener(this);
		finalPanel.cancel.addActionListener(this);
		
		contentPane.add(finalPanel, BorderLayout.SOUTH);

		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		this.setContentPane(contentPane);
		
		this.pack();
		// Replaces the title passed to the super constructor.
		this.setTitle("Get Annotations");
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		this.setLocationRelativeTo(AppFrame.getInstance());
		this.setVisible(true);	
		
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == finalPanel.search) {
			// the user clicked on the Search button
			this.setVisible(false);
			
			final WaitFrame waitFrame = new WaitFrame(AppFrame.getInstance());
			// the query runs off the event thread, so that the wait frame paints
			new SwingWorker<Object, Object>() {
				protected Object doInBackground() {
					query.execute(network);
					return null;
				}

				protected void done() {
					// get() rethrows any exception from doInBackground wrapped in an
					// ExecutionException, which is how failures of query.execute reach this error
					// dialog.
					try {
						get();
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(QueryDialog.this,
								"Unable to connect to I2D Server","I2D Error",
								JOptionPane.ERROR_MESSAGE);
					}
					waitFrame.dispose();
					
					QueryDialog.this.dispose();
				}
			}.execute();

		} else if (e.getSource() == finalPanel.reset) {
			// Restores the subclass's default parameter values; the dialog stays open.
			query.reset();

		} else if (e.getSource() == finalPanel.cancel) {
			this.dispose();
		}

	}
}
