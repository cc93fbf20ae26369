/*
 * Clique query setup: a single text field whose text is posted as the min_size form part, plus the
 * HTML description that QueryDialog shows above it. execute passes Query.execute the clique
 * service address, the marker and URL prefix that locate the result file, and the subset prefix,
 * so nodes end up in subsets keyed like "clique__3".
 */
package org.seltarix.neat;

import java.awt.GridLayout;
import java.io.UnsupportedEncodingException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.seltarix.datastructure.Network;

public class FindCliquesQuery extends Query {

	JTextField min_sizeTextField;
	private static final String labelText ="<html><b>Find Cliques</b><br><br>" +
			"Finds maximal cliques in the graph using the NeAT network analysis web service.<br> " +
			"Details on the implemetations are available on the NeAT website:<br><br>" +
			"<center>http://rsat.ulb.ac.be/rsat/index_neat.html</center><br><br></html>"; 

	public FindCliquesQuery()
	{
		min_sizeTextField = new JTextField(10);
		
		descriptionPanel = new JPanel();
		descriptionPanel.add(new JLabel(labelText));
		
		panel = new JPanel(new GridLayout(1,2));
		
		panel.add(new JLabel("Maximum size of cluster: "));
		panel.add(min_sizeTextField);
		
		
		// Clears the field, so each new dialog starts with an empty value.
		this.reset();
		
	}

	protected void reset()
	{
		min_sizeTextField.setText("");
	}
	
	
	protected void execute(Network network)
	{
		// This marker begins with "VALUE='", so it matches the server path inside an HTML
		// attribute of the response; the text between it and the next ".tab" becomes the result
		// name appended to the URL prefix.
		execute(network, 
				"http://rsat.ulb.ac.be/rsat/graph_clique.php", 
				"VALUE='/home/rsat/rsa-tools/public_html/tmp/graph-clique.", 
				"http://rsat.bigre.ulb.ac.be/rsat//tmp/graph-clique.",
				"clique_");
	}


	@Override
	public void setParameters(MultipartEntity entity) {
		// If the StringBody cannot be built, the part is skipped and the request still goes out
		// without min_size.
		try{
			entity.addPart("min_size", new StringBody(min_sizeTextField.getText()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	
}
