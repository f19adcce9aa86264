/*
 * Stand-in for a marketing system's OData service: a small server on localhost for tests and local runs.
 */
package com.calvitro.stubs.odata;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.olingo.odata2.api.ODataService;
import org.apache.olingo.odata2.api.ODataServiceFactory;
import org.apache.olingo.odata2.api.edm.provider.EdmProvider;
import org.apache.olingo.odata2.api.processor.ODataContext;
import org.apache.olingo.odata2.core.edm.provider.EdmxProvider;
import org.apache.olingo.odata2.core.servlet.ODataServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Serves the OData V2 service of {@code marketing-metadata.xml} under {@code http://localhost:PORT/odata/} with Basic
 * auth: a GET with {@code X-CSRF-Token: Fetch} answers the session's token (and the session cookie), and a request
 * other than GET needs that token with the cookie. POST {EntitySet} stores an Atom entry with its inline entries;
 * GET {EntitySet} lists them as a feed, and GET /dump (no auth) lists everything as text.
 * Usage: {@code ODataServer [port [user [password]]]} (default 8097 datahub datahub).
 */
public final class ODataServer extends ODataServlet
{
	private static final String X_CSRF_TOKEN = "X-CSRF-Token";

	/**
	 * Entries are kept only in this in-memory map, which every StoreProcessor and dump share, so
	 * they are gone once the server stops, unlike the service this imitates, which keeps what it
	 * stores.
	 */
	private final Map<String, Map<String, Map<String, Object>>> store = new LinkedHashMap<>();
	private final String authorization;
	private final EdmProvider edmProvider;

	private ODataServer(final String user, final String password) throws Exception
	{
		authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		try (final InputStream metadata = ODataServer.class.getResourceAsStream("/marketing-metadata.xml"))
		{
			edmProvider = new EdmxProvider().parse(metadata, true);
		}
	}

	public static void main(final String[] args) throws Exception
	{
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8097;
		final ODataServer odata = new ODataServer(args.length > 1 ? args[1] : "datahub", args.length > 2 ? args[2] : "datahub");
		final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(odata), "/odata/*");
		context.addServlet(new ServletHolder(new HttpServlet()
		{
			@Override
			protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException
			{
				response.setContentType("text/plain;charset=UTF-8");
				response.getWriter().write(odata.dump());
			}
		}), "/dump");
		final Server server = new Server(new InetSocketAddress("localhost", port));
		server.setHandler(context);
		server.start();
		System.out.println("Marketing OData stand-in listening on http://localhost:" + port + "/odata/ (dump: /dump)");
	}

	@Override
	protected void service(final HttpServletRequest request, final HttpServletResponse response) throws IOException
	{
		final String token = request.getHeader(X_CSRF_TOKEN);
		final boolean authorized = authorization.equals(request.getHeader("Authorization"));
		final HttpSession session = request.getSession(authorized && "Fetch".equalsIgnoreCase(token));
		if (!authorized)
		{
			response.setHeader("WWW-Authenticate", "Basic realm=\"marketing\"");
			response.sendError(401);
		}
		else if ("Fetch".equalsIgnoreCase(token))
		{
			if (session.getAttribute(X_CSRF_TOKEN) == null)
			{
				session.setAttribute(X_CSRF_TOKEN, UUID.randomUUID().toString());
			}
			response.setHeader(X_CSRF_TOKEN, (String) session.getAttribute(X_CSRF_TOKEN));
			super.service(request, response);
		}
		else if (!"GET".equals(request.getMethod()) && (session == null || token == null || !token.equals(session.getAttribute(X_CSRF_TOKEN))))
		{
			response.setHeader(X_CSRF_TOKEN, "Required");
			response.sendError(403, "CSRF token validation failed");
		}
		else
		{
			super.service(request, response);
		}
		System.out.println(request.getMethod() + " " + request.getRequestURI()
				+ (request.getQueryString() == null ? "" : "?" + request.getQueryString()) + " -> " + response.getStatus());
	}

	@Override
	protected ODataServiceFactory getServiceFactory(final HttpServletRequest request)
	{
		return new ODataServiceFactory()
		{
			@Override
			public ODataService createService(final ODataContext context)
			{
				return createODataSingleProcessorService(edmProvider, new StoreProcessor(store));
			}
		};
	}

	private String dump()
	{
		final StringBuilder text = new StringBuilder();
		synchronized (store)
		{
			store.forEach((set, entries) -> {
				text.append(set).append(" (").append(entries.size()).append(")\n");
				entries.forEach((key, data) -> text.append("  ").append(key).append(' ').append(data).append('\n'));
			});
		}
		return text.toString();
	}
}
