/*
 * MCL clustering query with an empty parameter panel. It adds no form parts of its own, so the
 * request carries only method, in_format and graph_file from Query.execute. Results land in
 * subsets keyed by "MCL_" plus an underscore and the cluster label, for example "MCL__2".
 */
package org.seltarix.neat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.http.entity.mime.MultipartEntity;
import org.seltarix.datastructure.Network;

public class MCLClusterQuery extends Query {

		
	
	private static final String labelText = 
		"<html><b>MCL Clustering</b><br><br>" +
		"Finds clusters in the graph using the NeAT network analysis web service.<br> " +
		"Details on the implemetations are available on the NeAT website:<br><br>" +
		"<center>http://rsat.ulb.ac.be/rsat/index_neat.html</center><br><br></html>";


	public MCLClusterQuery()
	{
		descriptionPanel = new JPanel();
		descriptionPanel.add(new JLabel(labelText));
		panel = new JPanel();
		
		reset();
	}

	
	/**
	 * Nothing to restore, since the panel has no inputs.
	 */
	protected void reset() {

	}
	
	protected void execute(Network network)
	{
		execute(network, 
				"http://rsat.ulb.ac.be/rsat/mcl.php", 
				"/home/rsat/rsa-tools/public_html/tmp/convert-classes.", 		
				"http://rsat.bigre.ulb.ac.be/rsat//tmp/convert-classes.",
				"MCL_"
				);
	}


	@Override
	public void setParameters(MultipartEntity entity) {
		// MCL takes no extra parameters
	}


	
	
}
