package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the web application of src/main/webapp in an embedded Jetty on an in-memory database and runs the jobs of
 * the first issue (J1 to J4) through its REST API.
 */
public class DataHubServerTest
{
	private static final String JSON = "application/json";
	private static Server server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception
	{
		System.setProperty("datahub.db.url", "jdbc:hsqldb:mem:datahub-test;hsqldb.tx=mvcc");
		server = new Server(new InetSocketAddress("localhost", 0));
		final WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
		webApp.setClassLoader(DataHubServerTest.class.getClassLoader());
		webApp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webApp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.stop();
	}

	@Test
	public void startsWithStatusAndVersion() throws IOException
	{
		assertEquals("200 Running", call("GET", "/status", null, null));
		assertTrue(call("GET", "/version", null, null).matches("200 Data Hub version: \\S+"));
	}

	@Test
	public void createsListsAndShowsFeedsAndPools() throws IOException
	{
		assertTrue(call("POST", "/data-feeds", JSON, "{\"name\":\"TEST_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"TEST_POOL\"}")
				.contains("\"name\":\"TEST_FEED\""));
		assertTrue(call("POST", "/pools", JSON, "{\"poolName\":\"SECOND_POOL\"}").startsWith("200 {\"poolId\":"));
		assertTrue(call("GET", "/data-feeds", null, null).contains("TEST_FEED"));
		assertTrue(call("GET", "/data-feeds/TEST_FEED", null, null).contains("\"poolingCondition\":\"TEST_POOL\""));
		final String pools = call("GET", "/pools", null, null);
		assertTrue(pools.contains("\"poolName\":\"TEST_POOL\"") && pools.contains("\"poolName\":\"SECOND_POOL\""));
		assertTrue(call("GET", "/pools/SECOND_POOL", null, null).contains("\"poolName\":\"SECOND_POOL\""));
		assertTrue(call("GET", "/data-feeds/TEST_FEED/pools", null, null).startsWith("200 ["));
		assertTrue(call("POST", "/pools", JSON, "{\"poolName\":\"SECOND_POOL\"}").startsWith("400 "));
	}

	@Test
	public void readsAndChangesItemTypesOfTheLoadedExtension() throws IOException
	{
		final String types = "/item-classes/canonical/item-types/CanonicalProduct/attributes";
		assertEquals("200 [\"RAW\",\"CANONICAL\"]", call("GET", "/item-classes", null, null));
		assertTrue(call("GET", "/item-classes/raw/item-types", null, null).contains("RawProduct"));
		assertTrue(call("GET", "/item-classes/canonical/item-types", null, null).contains("CanonicalProduct"));
		assertTrue(call("GET", types + "/productId", null, null).contains("\"isPrimaryKey\":true"));
		assertTrue(call("POST", "/item-classes/raw/item-types/RawProduct/attributes", JSON, "{\"name\":\"weight\"}").startsWith("201 "));
		assertTrue(call("GET", "/item-classes/raw/item-types/RawProduct/attributes/weight", null, null).startsWith("200 "));
		assertTrue(call("POST", types, JSON, "{\"name\":\"weight\",\"type\":\"String\"}").startsWith("201 "));
		assertTrue(call("GET", types + "/weight", null, null).contains("\"isLocalizable\":false"));
		assertTrue(call("PUT", types + "/weight", JSON, "{\"name\":\"weight\",\"type\":\"String\",\"isLocalizable\":true}").startsWith("200 "));
		assertTrue(call("GET", types + "/weight", null, null).contains("\"isLocalizable\":true"));
	}

	@Test
	public void loadsAnExtensionAtRunTime() throws IOException
	{
		final String extension = "<extension name=\"colors\"><rawItems><item><type>RawColor</type>"
				+ "<attributes><attribute><name>code</name></attribute></attributes></item></rawItems></extension>";
		assertEquals("200 ", call("POST", "/extensions", "application/xml", extension));
		assertTrue(call("GET", "/item-classes/raw/item-types/RawColor/attributes", null, null).contains("\"name\":\"code\""));
	}

	@Test
	public void rejectsAnExtensionThatBreaksTheSchema() throws IOException
	{
		final String answer = call("POST", "/extensions", "application/xml",
				"<extension name=\"bad\"><rawItems><item><kind>X</kind></item></rawItems></extension>");
		assertTrue(answer, answer.startsWith("400 ") && answer.contains("Invalid content was found starting with element 'kind'"));
		assertEquals("200 Running", call("GET", "/status", null, null));
	}

	/**
	 * @return the status code, a blank and the body of the answer
	 */
	private static String call(final String method, final String path, final String contentType, final String body)
			throws IOException
	{
		final HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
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
