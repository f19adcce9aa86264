/*
 * Stand-in for an ERP system's IDoc SOAP endpoint (an outside system): receives the IDocs the hub's outbound IDoc
 * adapter posts, and posts IDoc XML files to the hub's IDoc receiver.
 */
package com.calvitro.datahub.stub.erp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ERP stand-in. {@code serve}: takes SOAP 1.1 POSTs on any path, one IDoc in the Body each, checks Basic auth when a
 * user is set, keeps the IDoc with its passport header and answers 200 with an empty SOAP envelope; {@code GET /} lists
 * the IDocs received. {@code send FILE URL}: posts an IDoc XML file to the hub's {@code /idoc/receiver/}.
 * <p>
 * Settings (system properties): {@code erp.host} (localhost), {@code erp.port} (8091), {@code erp.user} and
 * {@code erp.password} (no check when unset); for {@code send}, {@code hub.user} and {@code hub.password} (optional).
 */
public class ErpServer
{
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String PASSPORT_HEADER = "SAP-PASSPORT";
	private static final String EMPTY_ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_NS
			+ "\"><SOAP-ENV:Body/></SOAP-ENV:Envelope>";

	/** One IDoc as received. */
	public static final class ReceivedIDoc
	{
		public final Instant time = Instant.now();
		public final String type;
		public final String docnum;
		public final String passport;
		public final String xml;

		ReceivedIDoc(final String type, final String docnum, final String passport, final String xml)
		{
			this.type = type;
			this.docnum = docnum;
			this.passport = passport;
			this.xml = xml;
		}
	}

	private final String authorization;
	private final List<ReceivedIDoc> received = new ArrayList<>();
	private final HttpServer server;

	/**
	 * @param user the Basic auth user callers must send, or null for none
	 */
	public ErpServer(final String host, final int port, final String user, final String password) throws IOException
	{
		this.authorization = user == null ? null : basic(user, password);
		this.server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", this::handle);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** @return a copy of the IDocs received so far, oldest first */
	public synchronized List<ReceivedIDoc> getReceived()
	{
		return new ArrayList<>(received);
	}

	private void handle(final HttpExchange ex) throws IOException
	{
		try
		{
			if ("GET".equals(ex.getRequestMethod()))
			{
				reply(ex, 200, "text/plain", list());
			}
			else if (!"POST".equals(ex.getRequestMethod()))
			{
				reply(ex, 405, "text/plain", "GET or POST only");
			}
			else if (authorization != null && !authorization.equals(ex.getRequestHeaders().getFirst("Authorization")))
			{
				ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"ERP\"");
				reply(ex, 401, "text/plain", "Unauthorized");
			}
			else
			{
				final ReceivedIDoc idoc = parse(read(ex.getRequestBody()), ex.getRequestHeaders().getFirst(PASSPORT_HEADER));
				synchronized (this)
				{
					received.add(idoc);
				}
				System.out.println(idoc.time + " received IDoc " + idoc.type + " DOCNUM=" + idoc.docnum
						+ (idoc.passport == null ? "" : " with passport"));
				reply(ex, 200, "text/xml; charset=utf-8", EMPTY_ENVELOPE);
			}
		}
		catch (final Exception e)
		{
			reply(ex, 400, "text/plain", "Not a SOAP 1.1 IDoc message: " + e.getMessage());
		}
	}

	/** Reads the IDoc out of a SOAP 1.1 envelope. */
	static ReceivedIDoc parse(final byte[] body, final String passport) throws Exception
	{
		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		final Element envelope = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		if (!SOAP_NS.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName()))
		{
			throw new IllegalArgumentException("root is not a SOAP 1.1 Envelope");
		}
		final Element soapBody = firstChild(envelope.getElementsByTagNameNS(SOAP_NS, "Body").item(0));
		if (soapBody == null)
		{
			throw new IllegalArgumentException("empty SOAP Body");
		}
		final String idocType = text(soapBody, "IDOCTYP");
		final StringWriter xml = new StringWriter();
		final Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.transform(new DOMSource(soapBody), new StreamResult(xml));
		return new ReceivedIDoc(idocType != null ? idocType : soapBody.getLocalName(), text(soapBody, "DOCNUM"), passport,
				xml.toString());
	}

	private static Element firstChild(final Node parent)
	{
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(final Element e, final String tag)
	{
		final NodeList nodes = e.getElementsByTagNameNS("*", tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}

	private synchronized String list()
	{
		final StringBuilder sb = new StringBuilder("ERP stand-in: ").append(received.size()).append(" IDoc(s) received\n");
		for (int i = 0; i < received.size(); i++)
		{
			final ReceivedIDoc idoc = received.get(i);
			sb.append("\n#").append(i + 1).append(' ').append(idoc.time).append(" type=").append(idoc.type).append(" DOCNUM=")
					.append(idoc.docnum);
			if (idoc.passport != null)
			{
				sb.append(' ').append(PASSPORT_HEADER).append('=').append(idoc.passport);
			}
			sb.append('\n').append(idoc.xml).append('\n');
		}
		return sb.toString();
	}

	private static void reply(final HttpExchange ex, final int status, final String contentType, final String body)
			throws IOException
	{
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private static byte[] read(final InputStream in) throws IOException
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String basic(final String user, final String password)
	{
		return "Basic " + Base64.getEncoder().encodeToString((user + ':' + password).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Posts an IDoc XML file to the hub.
	 *
	 * @return the HTTP status of the hub's answer
	 */
	public static int send(final String file, final String url) throws IOException
	{
		final HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
		if (System.getProperty("hub.user") != null)
		{
			con.setRequestProperty("Authorization", basic(System.getProperty("hub.user"), System.getProperty("hub.password")));
		}
		try (OutputStream out = con.getOutputStream())
		{
			out.write(Files.readAllBytes(Paths.get(file)));
		}
		final int status = con.getResponseCode();
		final InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
		System.out.println("HTTP " + status + (in == null ? "" : "\n" + new String(read(in), StandardCharsets.UTF_8)));
		return status;
	}

	public static void main(final String[] args) throws IOException
	{
		if (args.length == 3 && "send".equals(args[0]))
		{
			System.exit(send(args[1], args[2]) / 100 == 2 ? 0 : 1);
		}
		else if (args.length == 0 || args.length == 1 && "serve".equals(args[0]))
		{
			final String host = System.getProperty("erp.host", "localhost");
			final int port = Integer.parseInt(System.getProperty("erp.port", "8091"));
			new ErpServer(host, port, System.getProperty("erp.user"), System.getProperty("erp.password")).start();
			System.out.println("ERP stand-in listening on http://" + host + ':' + port + '/');
		}
		else
		{
			System.err.println("usage: ErpServer [serve] | ErpServer send IDOC_XML_FILE HUB_RECEIVER_URL");
			System.exit(2);
		}
	}
}
