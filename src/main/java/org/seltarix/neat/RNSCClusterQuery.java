/*
 * RNSC clustering query: a text field and seven combo boxes in an eight-row, two-column grid, each
 * posted as a form part named like its array. The constructor calls reset to select the defaults.
 * setParameters reads the current choices into the multipart entity that Query.execute posts.
 * Results go into subsets keyed "RNSC__" plus the cluster label.
 */
package org.seltarix.neat;

import java.awt.GridLayout;
import java.io.UnsupportedEncodingException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.seltarix.datastructure.Network;

public class RNSCClusterQuery extends Query {

	JTextField min_sizeTextField;
	/**
	 * Each array doubles as its combo's model; reset picks defaults by index, so reordering an
	 * array changes its default.
	 */
	static final String[] tabulength = new String[] { "1", "10", "50", "100" };
	JComboBox tabulengthComboBox = new JComboBox(tabulength);
	
	
	static final String[] tabulist = new String[] { "1", "3", "5" };
	JComboBox tabulistComboBox = new JComboBox(tabulist);
	
	static final String[] naive_stop = new String[] { "1", "5", "15" };
	JComboBox naive_stopComboBox = new JComboBox(naive_stop);

	static final String[] scale_stop = new String[] { "1", "5", "15" };
	JComboBox scale_stopComboBox = new JComboBox(scale_stop);
	
	static final String[] div_freq = new String[] { "10", "20", "50" };
	JComboBox div_freqComboBox = new JComboBox(div_freq);

	static final String[] shf_div_len = new String[] { "1", "3", "9" };
	JComboBox shf_div_lenComboBox = new JComboBox(shf_div_len);

	static final String[] exp_nb = new String[] { "1", "3", "5", "10" };
	JComboBox exp_nbComboBox = new JComboBox(exp_nb);

	
	
	
	private static final String labelText = 
		"<html><b>RNSC Clustering</b><br><br>" +
		"Finds clusters in the graph using the NeAT network analysis web service.<br> " +
		"Details on the implemetations are available on the NeAT website:<br><br>" +
		"<center>http://rsat.ulb.ac.be/rsat/index_neat.html</center><br><br></html>";


	public RNSCClusterQuery()
	{
		min_sizeTextField = new JTextField(10);

		descriptionPanel = new JPanel();
		descriptionPanel.add(new JLabel(labelText));
		
		// Eight rows of one label and one input each, matching the sixteen adds below.
		panel = new JPanel(new GridLayout(8,2));

		panel.add(new JLabel("Maximum size of cluster: "));
		panel.add(min_sizeTextField);
		
		panel.add(new JLabel("Tabu Length"));
		panel.add(tabulengthComboBox);
		
		panel.add(new JLabel("Tabu list tolerance"));
		panel.add(tabulistComboBox);
		
		panel.add(new JLabel("Naive stopping tolerance"));
		panel.add(naive_stopComboBox);
		
		panel.add(new JLabel("Scaled stopping tolerance"));
		panel.add(scale_stopComboBox);
		
		panel.add(new JLabel("Diversification frequency"));
		panel.add(div_freqComboBox);
		
		panel.add(new JLabel("Shuffling diversification"));
		panel.add(shf_div_lenComboBox);
		
		panel.add(new JLabel("Number of experiments"));
		panel.add(exp_nbComboBox);


		reset();
	}

	/**
	 * Defaults: min_size empty, tabulength 50, tabulist 1, naive_stop 15, scale_stop 15, div_freq
	 * 50, shf_div_len 3 and exp_nb 3.
	 */
	protected void reset() {
		min_sizeTextField.setText("");
		tabulengthComboBox.setSelectedItem(tabulength[2]);
		tabulistComboBox.setSelectedItem(tabulist[0]);
		naive_stopComboBox.setSelectedItem(naive_stop[2]);
		scale_stopComboBox.setSelectedItem(scale_stop[2]);
		div_freqComboBox.setSelectedItem(div_freq[2]);
		shf_div_lenComboBox.setSelectedItem(shf_div_len[1]);
		exp_nbComboBox.setSelectedItem(exp_nb[1]);

	}
	
	
	protected void execute(Network network)
	{
		// Unlike FindCliquesQuery, the marker here is the bare server path; the result name is the
		// text between it and the next ".tab".
		execute(network, 
				"http://rsat.ulb.ac.be/rsat/rnsc.php", 
				"/home/rsat/rsa-tools/public_html/tmp/convert-classes.", 		
				"http://rsat.bigre.ulb.ac.be/rsat//tmp/convert-classes.",
				"RNSC_"
				);
	}

	@Override
	public void setParameters(MultipartEntity entity) {
			
		try {
			
			entity.addPart("min_size", new StringBody(min_sizeTextField
					.getText()));
			// The casts hold because each combo is non-editable and contains only Strings from its
			// array.
			entity.addPart("tabulength", new StringBody((String) tabulengthComboBox.getSelectedItem()));
			entity.addPart("tabulist", new StringBody((String) tabulistComboBox.getSelectedItem()));
			entity.addPart("naive_stop", new StringBody((String) naive_stopComboBox.getSelectedItem()));
			entity.addPart("scale_stop", new StringBody((String) scale_stopComboBox.getSelectedItem()));
			entity.addPart("div_freq", new StringBody((String) div_freqComboBox.getSelectedItem()));
			entity.addPart("shf_div_len", new StringBody((String) shf_div_lenComboBox.getSelectedItem()));
			entity.addPart("exp_nb", new StringBody((String) exp_nbComboBox.getSelectedItem()));
		} catch (UnsupportedEncodingException e) {
			// If a part cannot be built, the parts after it are skipped as well, and the request
			// goes out with only the parts added before it.
			e.printStackTrace();
		}
		
	}
}
