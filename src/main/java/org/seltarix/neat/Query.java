/*
 * Base for the three web service queries. A subclass builds descriptionPanel and panel in its
 * constructor. execute(Network, ...) then posts the network's edges as a tab separated file
 * together with fixed and subclass form parts, and scans the returned HTML for the result file
 * name. getResultFile downloads that file and places each listed node into one network subset per
 * cluster. Every failure is rethrown as a RuntimeException, which QueryDialog's worker reports to
 * the user.
 */
package org.seltarix.neat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;

import javax.swing.JPanel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.seltarix.datastructure.Interaction;
import org.seltarix.datastructure.Network;
import org.seltarix.datastructure.NetworkSubset;
import org.seltarix.datastructure.Node;
import org.seltarix.datastructure.ParentedNetworkSubset;

public abstract class Query {


	/**
	 * Filled by subclass constructors; QueryDialog adds both to its content pane, so both must be
	 * non-null.
	 */
	protected JPanel descriptionPanel;
	protected JPanel panel;
	
	protected abstract void reset();
	
	protected abstract void execute(Network network);
	
	
	
	/**
	 * Downloads the tab separated result file and adds each listed node to
	 * the network subset named after the prefix and its cluster column.
	 */
	protected void getResultFile(Network network, String url, String prefix) {
		HttpClient client = new DefaultHttpClient();
		HttpUriRequest request = new HttpGet(url);
		try {
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));
					reader.readLine(); // first line is headers
					String line = reader.readLine();
					while (line != null) {
						// Each line must hold a node id and a cluster label separated by a tab; a
						// line with fewer columns throws ArrayIndexOutOfBoundsException, which
						// aborts the request and propagates.
						String[] column = line.split("\\t");
						Node node = network.getNode(column[0]);
						// Subclass prefixes already end in an underscore, so prefix "clique_" and
						// label "3" give the key "clique__3".
						String key = prefix + "_" + column[1];

						ParentedNetworkSubset subset;
						subset = network.getSubset(key);
						// A subset is created on the first node of a cluster and then fetched
						// again, so later lines with the same label reuse it.
						if (subset == null) {
							NetworkSubset networkSubset = new NetworkSubset(
									network);
							network.createSubset(key, networkSubset);
							subset = network.getSubset(key);
						}
						assert subset != null;
						// Skips a node that is listed twice in the same cluster.
						if (!subset.contains(node)) {
							subset.addNode(node);
						}
						
						line = reader.readLine();
					}
				} catch (IOException ex) {
					throw ex;
				} catch (RuntimeException ex) {
					// Aborting releases the connection before the runtime exception propagates;
					// the stream is closed in either case.
					request.abort();
					throw ex;
				} finally {
					instream.close();
				}

				// Reached only after a full read of a non-null entity.
				client.getConnectionManager().shutdown();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public abstract void setParameters(MultipartEntity entity);
	
	/**
	 * Order matters: setParameters adds subclass parts after the fixed ones and before the graph
	 * file. The HTTP calls here block, so callers run this off the event thread, as QueryDialog
	 * does.
	 */
	public void execute(Network network, String uri, String resultMarker, String resultUrlPrefix, String prefix) {

		try {
			HttpClient client = new DefaultHttpClient();
			
						
			HttpPost post = new HttpPost(new URI(uri));

			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// set the parameters of the post request

			entity.addPart("method", new StringBody("post"));
			entity.addPart("in_format", new StringBody("tab"));
			
			setParameters(entity);

			// add file containing graphedges to the post
			File file = File.createTempFile("neatGraphFile", "tmp");
			// Each edge becomes one line of two node ids separated by a tab; the file is only
			// marked for deletion at JVM exit, after the request has been sent.
			PrintWriter fileOut = new PrintWriter(new BufferedWriter(
					new FileWriter(file)));

			Enumeration<Interaction> edgeEnum = network.edgeEnumeration();
			while (edgeEnum.hasMoreElements()) {
				Interaction interaction = edgeEnum.nextElement();
				fileOut.println(interaction.node1.id + "\t" + interaction.node2.id);
			}
			fileOut.close();
			file.deleteOnExit();
			FileBody fileBody = new FileBody(file, "text/plain");
			entity.addPart("graph_file", fileBody);
			
			post.setEntity(entity);
			System.out.println("Sending initial request: " + uri);
			HttpResponse response = client.execute(post);

			HttpEntity result = response.getEntity();
			String responseString = "";
			if (result != null) {
				InputStream inputStream = result.getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						inputStream));
				String line = in.readLine();

				// The whole body is collected, with a newline after each line, so the marker
				// search can scan all of it.
				while (line != null) {
					responseString += line + "\n";
					line = in.readLine();
				}
				in.close();
				result.consumeContent();
			}
			System.out.println("Request received.");

			// parse the html String for the location of the tab file result
			
			int index = responseString.indexOf(resultMarker);
			// Example: if the response holds the marker followed by "k9f.tab", resultName is "k9f"
			// and the result URL is resultUrlPrefix + "k9f.tab". An absent marker makes index -1,
			// and the substring usually throws, which surfaces as a RuntimeException.
			int tabIndex = responseString.indexOf(".tab", index);
			String resultName = responseString.substring(index
					+ resultMarker.length(), tabIndex);
			String resultUrl = resultUrlPrefix + resultName + ".tab";
			System.out.println("Fetching results file: " + resultUrl);
			getResultFile(network, resultUrl, prefix);
			System.out.println("Results fetched.");

		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (Exception e) {
			// The catch-all also wraps runtime errors from the parsing above, so callers see a
			// single exception type.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

}
