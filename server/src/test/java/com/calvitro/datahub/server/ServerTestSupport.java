package com.calvitro.datahub.server;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Runs the web application of src/main/webapp in an embedded Jetty on an in-memory database, once for all the test
 * classes of a run, and calls its REST API.
 */
public abstract class ServerTestSupport
{
	protected static final String JSON = "application/json";
	private static String base;
	private static final Map<String, WebAppContext> WEB_APPS = new HashMap<>();

	/**
	 * Starts the server on first use; test classes share it, so each uses its own feed and pool names.
	 *
	 * @return the server's base URL
	 */
	protected static synchronized String base() throws Exception
	{
		if (base == null)
		{
			base = start("datahub-test");
		}
		return base;
	}

	/**
	 * Starts one more server on its own in-memory database (or the database of a JDBC URL), with the system properties
	 * the caller has set.
	 *
	 * @return the server's base URL
	 */
	protected static String start(final String database) throws Exception
	{
		System.setProperty("datahub.db.url", database.startsWith("jdbc:") ? database : "jdbc:hsqldb:mem:" + database + ";hsqldb.tx=mvcc");
		final Server server = new Server(new InetSocketAddress("localhost", 0));
		final WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
		webApp.setClassLoader(ServerTestSupport.class.getClassLoader());
		webApp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webApp);
		server.start();
		final String url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		WEB_APPS.put(url, webApp);
		return url;
	}

	/**
	 * @return a port no server listens on now
	 */
	protected static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	/** Waits up to 30 seconds for the condition. */
	protected static void waitFor(final Callable<Boolean> condition) throws Exception
	{
		for (int i = 0; i < 300 && !condition.call(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}

	/**
	 * @return the values of the named number or text field of the answer's JSON, in their order
	 */
	protected static List<String> values(final String answer, final String name)
	{
		final List<String> values = new ArrayList<>();
		final Matcher matcher = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(answer);
		while (matcher.find())
		{
			values.add(matcher.group(1));
		}
		return values;
	}

	/** Starts a server with the given key=value system properties, which are cleared again. */
	protected static String startWith(final String database, final String... settings) throws Exception
	{
		for (final String setting : settings)
		{
			System.setProperty(setting.split("=")[0], setting.split("=")[1]);
		}
		try
		{
			return start(database);
		}
		finally
		{
			for (final String setting : settings)
			{
				System.clearProperty(setting.split("=")[0]);
			}
		}
	}

	/**
	 * Stops the server at the given base URL.
	 */
	protected static void stop(final String server) throws Exception
	{
		WEB_APPS.remove(server).getServer().stop();
	}

	/**
	 * @return the root Spring context of the server at the given base URL
	 */
	protected static ApplicationContext context(final String server)
	{
		return WebApplicationContextUtils.getWebApplicationContext(WEB_APPS.get(server).getServletContext());
	}

	/**
	 * @return the status code, a blank and the body of the answer
	 */
	protected static String call(final String method, final String path, final String contentType, final String body)
			throws Exception
	{
		return call(base(), method, path, contentType, body);
	}

	/**
	 * @return the status code, a blank and the body of the answer of the server at the given base URL
	 */
	protected static String call(final String server, final String method, final String path, final String contentType,
			final String body) throws IOException
	{
		final HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Accept", JSON + ", text/plain");
		if (body != null)
		{
			connection.setRequestProperty("Content-Type", contentType);
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		final int status = connection.getResponseCode();
		final ByteArrayOutputStream content = new ByteArrayOutputStream();
		try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream())
		{
			int b;
			while (in != null && (b = in.read()) >= 0)
			{
				content.write(b);
			}
		}
		return status + " " + new String(content.toByteArray(), StandardCharsets.UTF_8);
	}
}
