// Stand-in for the NeAT network-analysis web service (rsat.ulb.ac.be and rsat.bigre.ulb.ac.be):
// an HTTP server on port 80 that computes the cliques, MCL or RNSC clusters of the graph posted
// to it, keeps them as a tab file and answers the page that points at that file.
// Its RNSC is a plain naive-cost local search, not the real RNSC.
package rsat;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class NeATServer implements HttpHandler {
	private static final String TMP = "/home/rsat/rsa-tools/public_html/tmp/";

	private final Map<String, String> resultFiles = new ConcurrentHashMap<String, String>();
	private final AtomicInteger lastId = new AtomicInteger();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/rsat/", new NeATServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(80);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String answer;
		if (exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = readForm(exchange);
			Map<String, Set<String>> graph = readGraph(form.get("graph_file"));
			String minSize = form.get("min_size");
			int min = minSize == null || minSize.trim().isEmpty() ? 0 : Integer.parseInt(minSize.trim());
			if (path.endsWith("/graph_clique.php"))
				answer = keep("graph-clique.", cliques(graph, new LinkedHashSet<String>(),
						new LinkedHashSet<String>(graph.keySet()), new LinkedHashSet<String>(), min,
						new ArrayList<Collection<String>>()));
			else if (path.endsWith("/mcl.php"))
				answer = keep("convert-classes.", mcl(graph));
			else if (path.endsWith("/rnsc.php"))
				answer = keep("convert-classes.", rnsc(graph, min));
			else
				answer = null;
		} else {
			answer = resultFiles.get(path.substring(path.lastIndexOf('/') + 1));
		}
		byte[] bytes = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** keeps the clusters as a tab file and answers the page that gives its location */
	private String keep(String name, Collection<Collection<String>> clusters) {
		String file = name + lastId.incrementAndGet() + ".tab";
		StringBuilder tab = new StringBuilder("#node\tcluster\n");
		int number = 0;
		for (Collection<String> cluster : clusters) {
			number++;
			for (String node : cluster)
				tab.append(node).append('\t').append(number).append('\n');
		}
		resultFiles.put(file, tab.toString());
		return "<html><body><form><input type='hidden' name='file' VALUE='" + TMP + file
				+ "'></form></body></html>\n";
	}

	/** the fields of a multipart/form-data post, by name */
	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0];
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String part : body.split(Pattern.quote(boundary))) {
			int name = part.indexOf("name=\"");
			int value = part.indexOf("\r\n\r\n");
			if (name >= 0 && value >= 0)
				form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
						part.substring(value + 4, part.length() - 2));
		}
		return form;
	}

	/** each node of a tab edge list with its neighbours, in the order they come */
	private static Map<String, Set<String>> readGraph(String edges) {
		Map<String, Set<String>> graph = new LinkedHashMap<String, Set<String>>();
		for (String line : edges.split("\r?\n")) {
			String[] column = line.split("\t");
			if (column.length < 2)
				continue;
			for (String node : column)
				graph.computeIfAbsent(node, key -> new LinkedHashSet<String>());
			if (!column[0].equals(column[1])) {
				graph.get(column[0]).add(column[1]);
				graph.get(column[1]).add(column[0]);
			}
		}
		return graph;
	}

	/** Bron-Kerbosch: adds to found every maximal clique with at least min nodes */
	private static List<Collection<String>> cliques(Map<String, Set<String>> graph, Set<String> clique,
			Set<String> candidates, Set<String> excluded, int min, List<Collection<String>> found) {
		if (candidates.isEmpty() && excluded.isEmpty() && clique.size() >= min)
			found.add(clique);
		for (String node : new ArrayList<String>(candidates)) {
			Set<String> larger = new LinkedHashSet<String>(clique);
			larger.add(node);
			Set<String> nextCandidates = new LinkedHashSet<String>(candidates);
			nextCandidates.retainAll(graph.get(node));
			Set<String> nextExcluded = new LinkedHashSet<String>(excluded);
			nextExcluded.retainAll(graph.get(node));
			cliques(graph, larger, nextCandidates, nextExcluded, min, found);
			candidates.remove(node);
			excluded.add(node);
		}
		return found;
	}

	/** Markov clustering, inflation 2: the nodes that each attractor row holds once it settles */
	private static Collection<Collection<String>> mcl(Map<String, Set<String>> graph) {
		List<String> nodes = new ArrayList<String>(graph.keySet());
		int n = nodes.size();
		double[][] matrix = new double[n][n];
		for (int i = 0; i < n; i++) {
			matrix[i][i] = 1;
			for (String neighbour : graph.get(nodes.get(i)))
				matrix[nodes.indexOf(neighbour)][i] = 1;
		}
		normalise(matrix);
		double change = 1;
		while (change > 1e-9) {
			double[][] next = new double[n][n];
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++) {
					for (int k = 0; k < n; k++)
						next[i][j] += matrix[i][k] * matrix[k][j];
					next[i][j] *= next[i][j];
				}
			normalise(next);
			change = 0;
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++)
					change = Math.max(change, Math.abs(next[i][j] - matrix[i][j]));
			matrix = next;
		}
		Set<Collection<String>> clusters = new LinkedHashSet<Collection<String>>();
		for (int i = 0; i < n; i++) {
			Set<String> cluster = new LinkedHashSet<String>();
			for (int j = 0; j < n; j++)
				if (matrix[i][j] > 1e-6)
					cluster.add(nodes.get(j));
			if (!cluster.isEmpty())
				clusters.add(cluster);
		}
		return clusters;
	}

	private static void normalise(double[][] matrix) {
		for (int j = 0; j < matrix.length; j++) {
			double sum = 0;
			for (double[] row : matrix)
				sum += row[j];
			for (double[] row : matrix)
				row[j] /= sum;
		}
	}

	/** naive-cost local search: a node moves to a neighbour's cluster while that lowers the cost */
	private static Collection<Collection<String>> rnsc(Map<String, Set<String>> graph, int min) {
		List<String> nodes = new ArrayList<String>(graph.keySet());
		int[] cluster = new int[nodes.size()];
		for (int i = 0; i < cluster.length; i++)
			cluster[i] = i;
		boolean moved = true;
		while (moved) {
			moved = false;
			for (int i = 0; i < cluster.length; i++)
				for (String neighbour : graph.get(nodes.get(i))) {
					int from = cluster[i];
					int cost = naiveCost(graph, nodes, cluster, i);
					cluster[i] = cluster[nodes.indexOf(neighbour)];
					if (naiveCost(graph, nodes, cluster, i) < cost)
						moved = true;
					else
						cluster[i] = from;
				}
		}
		Map<Integer, Collection<String>> clusters = new LinkedHashMap<Integer, Collection<String>>();
		for (int i = 0; i < cluster.length; i++)
			clusters.computeIfAbsent(cluster[i], key -> new ArrayList<String>()).add(nodes.get(i));
		clusters.values().removeIf(members -> members.size() < min);
		return clusters.values();
	}

	/**
	 * node i's part of the naive cost (edges between clusters plus missing edges inside them):
	 * a move of node i changes only that part
	 */
	private static int naiveCost(Map<String, Set<String>> graph, List<String> nodes, int[] cluster, int i) {
		int cost = 0;
		for (int j = 0; j < cluster.length; j++)
			if (j != i && (cluster[i] == cluster[j]) != graph.get(nodes.get(i)).contains(nodes.get(j)))
				cost++;
		return cost;
	}
}
