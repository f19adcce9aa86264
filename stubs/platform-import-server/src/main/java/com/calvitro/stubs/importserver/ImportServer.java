/*
 * Stand-in for the commerce platform's import endpoint that 011's core adapter publishes to (no such server here).
 */
package com.calvitro.stubs.importserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP server on localhost: the export URL {@code /platform} (availability GET, ImpEx PUT under
 * {@code /import/pools/{pool}/publications/{id}}), the OAuth token POST {@code /oauth/token} and {@code GET /items},
 * which lists what the imports stored. Arguments: port (9002), user (importer), password (secret).
 */
public final class ImportServer
{
	static final String BASE = "/platform";
	private static final String TOKEN_PATH = "/oauth/token";
	private static final Pattern IMPORT = Pattern.compile(BASE + "/import/pools/([^/]+)/publications/([^/]+)");

	private final String user;
	private final String password;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	/** Item type → unique key → attributes; guarded by itself. */
	private final Map<String, Map<String, Map<String, String>>> store = new TreeMap<>();
	/** Imports run one after another, after the PUT has been answered. */
	private final ExecutorService imports = Executors.newSingleThreadExecutor();

	private ImportServer(final String user, final String password)
	{
		this.user = user;
		this.password = password;
	}

	public static void main(final String[] args) throws IOException
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 9002, args.length > 1 ? args[1] : "importer",
				args.length > 2 ? args[2] : "secret");
	}

	/** Starts a server on the port; {@code stop(0)} on the result ends it. */
	public static HttpServer start(final int port, final String user, final String password) throws IOException
	{
		final ImportServer server = new ImportServer(user, password);
		final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(TOKEN_PATH, server::token);
		http.createContext(BASE, server::platform);
		http.createContext("/items", server::items);
		http.start();
		log("Listening: export URL http://localhost:" + port + BASE + ", token path " + TOKEN_PATH + ", user " + server.user);
		return http;
	}

	private void token(final HttpExchange ex) throws IOException
	{
		final Map<String, String> form = new HashMap<>();
		for (final String pair : read(ex.getRequestBody()).split("&"))
		{
			final int eq = pair.indexOf('=');
			if (eq > 0)
			{
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		// Only username and password are checked; grant_type, client_id and client_secret, which
		// an OAuth token endpoint verifies, are ignored in this stub.
		if (!"POST".equals(ex.getRequestMethod()) || !user.equals(form.get("username"))
				|| !password.equals(form.get("password")))
		{
			log("Token refused for user " + form.get("username"));
			send(ex, 401, "application/json", "{\"error\":\"invalid_grant\"}");
			return;
		}
		final String token = UUID.randomUUID().toString().replace("-", "");
		// Issued tokens are kept for the life of the process and never expire, and the answer has
		// no expires_in, unlike the platform's OAuth tokens.
		tokens.add(token);
		log("Token issued to " + form.get("username") + " (client " + form.get("client_id") + ")");
		// access_token first: the client reads it by splitting the body at ',' and ':'
		send(ex, 200, "application/json", "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\"}");
	}

	private void platform(final HttpExchange ex) throws IOException
	{
		final String path = ex.getRequestURI().getPath();
		final Matcher m = IMPORT.matcher(path);
		if ("GET".equals(ex.getRequestMethod()) && (path.equals(BASE) || path.equals(BASE + "/")))
		{
			log("Availability check");
			send(ex, 200, "text/plain", "import endpoint available\n");
		}
		else if ("PUT".equals(ex.getRequestMethod()) && m.matches())
		{
			receive(ex, m.group(1), m.group(2));
		}
		else
		{
			send(ex, 404, "text/plain", "not found\n");
		}
	}

	private void receive(final HttpExchange ex, final String pool, final String publication) throws IOException
	{
		final String auth = ex.getRequestHeaders().getFirst("Authorization");
		final String resultUrl = ex.getRequestHeaders().getFirst("Result-Callback-URL");
		final String impex = read(ex.getRequestBody());
		if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7)))
		{
			log("Import of publication " + publication + " refused: unknown token");
			send(ex, 401, "text/plain", "unknown token\n");
			return;
		}
		if (resultUrl == null)
		{
			send(ex, 400, "text/plain", "Result-Callback-URL missing\n");
			return;
		}
		log("Import of publication " + publication + " (pool " + pool + ", "
				+ ex.getRequestHeaders().getFirst("Content-Disposition") + ") accepted, " + impex.length()
				+ " characters, result to " + resultUrl + ":\n" + impex);
		imports.submit(() -> new ImpexImport(store, "publication " + publication).run(impex, resultUrl));
		send(ex, 200, "application/json", "");
	}

	private void items(final HttpExchange ex) throws IOException
	{
		final StringBuilder text = new StringBuilder();
		synchronized (store)
		{
			store.forEach((type, items) -> {
				text.append(type).append(": ").append(items.size()).append(" item(s)\n");
				items.forEach((key, attributes) -> text.append("  ").append(key).append(" ").append(attributes).append('\n'));
			});
		}
		send(ex, 200, "text/plain; charset=UTF-8", text.length() == 0 ? "no items\n" : text.toString());
	}

	static String read(final InputStream in) throws IOException
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
		{
			out.write(buf, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(final HttpExchange ex, final int status, final String type, final String body) throws IOException
	{
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}

	static void log(final String message)
	{
		System.out.println(LocalTime.now().withNano(0) + " " + message);
	}
}
