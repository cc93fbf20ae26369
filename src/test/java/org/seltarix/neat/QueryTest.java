/*
 * Runs the three NeAT queries against an HTTP service that NeATServer.start opens once for the
 * class on port 80. Each test reads a fresh network from stubs/sample.tab. The checks cover the
 * subsets a query adds, reduced to their key prefix and sorted node ids. Other tests cover a query
 * failing when the service is stopped, and RNSCClusterQuery.reset restoring its field defaults.
 */
package org.seltarix.neat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.seltarix.AppFrame;
import org.seltarix.datastructure.Network;
import org.seltarix.datastructure.Node;
import org.seltarix.datastructure.ParentedNetworkSubset;

import com.sun.net.httpserver.HttpServer;

import rsat.NeATServer;

/** the three queries against the NeAT service stand-in, on stubs/sample.tab */
public class QueryTest {
	/**
	 * Shared by all tests and replaced when the failure test restarts the service, so stopService
	 * always stops the current server.
	 */
	private static HttpServer service;
	private Network network;

	@BeforeClass
	public static void startService() throws Exception {
		service = NeATServer.start(80);
	}

	@AfterClass
	public static void stopService() {
		service.stop(0);
	}

	@Before
	public void readSample() throws Exception {
		// A new network per test keeps one query's subsets out of the next test, since subsets()
		// requires every key to carry the tested prefix.
		network = AppFrame.readNetwork(new File("stubs/sample.tab"));
	}

	@Test
	public void findCliquesAddsEachMaximalCliqueAndANodeToEachOfItsCliques() {
		new FindCliquesQuery().execute(network);
		assertEquals(Set.of("A B C", "C D", "D E F", "F G"), subsets("clique__"));
	}

	@Test
	public void mclClusteringAddsTheClusters() {
		new MCLClusterQuery().execute(network);
		assertEquals(Set.of("A B C", "D E F G"), subsets("MCL__"));
	}

	@Test
	public void rnscClusteringSendsMinSizeAndAddsTheClusters() {
		RNSCClusterQuery query = new RNSCClusterQuery();
		// The service drops clusters smaller than min_size, which is why G belongs to no expected
		// subset here, unlike in the MCL result.
		query.min_sizeTextField.setText("2");
		query.execute(network);
		assertEquals(Set.of("A B C", "D E F"), subsets("RNSC__"));
	}

	@Test(expected = RuntimeException.class)
	public void aQueryFailsWhenTheServiceCannotBeReached() throws Exception {
		service.stop(0);
		try {
			new MCLClusterQuery().execute(network);
		} finally {
			// Restarting in finally leaves a running service for later tests and for stopService,
			// whether or not the query threw.
			service = NeATServer.start(80);
		}
	}

	@Test
	public void resetPutsTheRnscFieldsBackToTheirDefaults() {
		RNSCClusterQuery query = new RNSCClusterQuery();
		query.min_sizeTextField.setText("4");
		query.tabulengthComboBox.setSelectedIndex(0);
		query.tabulistComboBox.setSelectedIndex(2);
		query.naive_stopComboBox.setSelectedIndex(0);
		query.scale_stopComboBox.setSelectedIndex(0);
		query.div_freqComboBox.setSelectedIndex(0);
		query.shf_div_lenComboBox.setSelectedIndex(0);
		query.exp_nbComboBox.setSelectedIndex(0);
		query.reset();
		// Reset empties the min size field rather than setting a number.
		assertEquals("", query.min_sizeTextField.getText());
		assertEquals("50", query.tabulengthComboBox.getSelectedItem());
		assertEquals("1", query.tabulistComboBox.getSelectedItem());
		assertEquals("15", query.naive_stopComboBox.getSelectedItem());
		assertEquals("15", query.scale_stopComboBox.getSelectedItem());
		assertEquals("50", query.div_freqComboBox.getSelectedItem());
		assertEquals("3", query.shf_div_lenComboBox.getSelectedItem());
		assertEquals("3", query.exp_nbComboBox.getSelectedItem());
	}

	/** each subset's sorted node ids, checking that every key is the prefix and a number */
	private Set<String> subsets(String prefix) {
		Set<String> found = new TreeSet<String>();
		for (Map.Entry<String, ParentedNetworkSubset> subset : network.subsets.entrySet()) {
			assertTrue(subset.getKey(), subset.getKey().matches(prefix + "\\d+"));
			// A TreeSet sorts the ids, so a subset's node order does not matter; for example nodes
			// C, A, B give "A B C".
			Set<String> ids = new TreeSet<String>();
			for (Node node : subset.getValue().nodes)
				ids.add(node.id);
			// Because found is a set, two subsets with the same nodes count once.
			found.add(String.join(" ", ids));
		}
		return found;
	}
}
