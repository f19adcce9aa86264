/*
 * Stand-in for a cloud CRM's business-partner SOAP service: a small server on localhost for tests and local runs.
 */
package com.calvitro.stubs.crm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Takes the one-way business-partner replication call (SOAP 1.1, body root
 * {http://sap.com/xi/SAPGlobal20/Global}BusinessPartnerSUITEBulkReplicateRequest) on any path, answers 202 with an
 * empty body and keeps each business partner with its addresses by ExternalID (a later call replaces it).
 * GET / or GET /partners lists the kept partners as JSON. Usage: {@code CrmSoapServer [port]} (default 8095).
 */
public final class CrmSoapServer
{
	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String REQUEST_NS = "http://sap.com/xi/SAPGlobal20/Global";
	private static final String REQUEST = "BusinessPartnerSUITEBulkReplicateRequest";

	private final Map<String, Map<String, Object>> partners = new LinkedHashMap<>();

	public static void main(final String[] args) throws IOException
	{
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
		final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new CrmSoapServer()::handle);
		server.start();
		System.out.println("CRM SOAP stand-in listening on http://localhost:" + port + "/");
	}

	private synchronized void handle(final HttpExchange exchange) throws IOException
	{
		try
		{
			final String path = exchange.getRequestURI().getPath();
			// Requests are taken on any path and no credentials are checked, whereas the real
			// business-partner service is reached on its own endpoint path and requires
			// authentication.
			if ("POST".equals(exchange.getRequestMethod()))
			{
				replicate(exchange);
			}
			else if ("GET".equals(exchange.getRequestMethod()) && ("/".equals(path) || "/partners".equals(path)))
			{
				send(exchange, 200, "application/json", toJson(new ArrayList<>(partners.values())));
			}
			else
			{
				send(exchange, 404, "text/plain", "not found");
			}
		}
		catch (final Exception e)
		{
			System.out.println("Rejected: " + e);
			send(exchange, 500, "text/xml", "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
					+ "<faultcode>soap:Client</faultcode><faultstring>" + escapeXml(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
		}
		finally
		{
			exchange.close();
		}
	}

	/**
	 * Stores the business partners of a replication request.
	 */
	private void replicate(final HttpExchange exchange) throws Exception
	{
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		final Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
		final Element body = first(children(envelope, "Body"));
		final Element request = body == null ? null : first(children(body, null));
		if (!SOAP_NS.equals(envelope.getNamespaceURI()) || request == null || !REQUEST_NS.equals(request.getNamespaceURI())
				|| !REQUEST.equals(request.getLocalName()))
		{
			throw new IllegalArgumentException("expected a SOAP 1.1 envelope with {" + REQUEST_NS + "}" + REQUEST);
		}
		final String query = exchange.getRequestURI().getQuery();
		final String messageId = query != null && query.startsWith("MessageId=") ? query.substring(10) : null;
		System.out.println("Message " + messageId + " (SOAPAction " + exchange.getRequestHeaders().getFirst("SOAPAction")
				+ ", header UUID " + text(request, "MessageHeader", "UUID") + ", sender "
				+ text(request, "MessageHeader", "SenderParty", "InternalID") + ", recipient "
				+ text(request, "MessageHeader", "RecipientParty", "InternalID") + ")");
		for (final Element message : children(request, "BusinessPartnerSUITEReplicateRequestMessage"))
		{
			final Element bp = first(children(message, "BusinessPartner"));
			final Map<String, Object> partner = new LinkedHashMap<>();
			partner.put("externalId", text(bp, "ExternalID"));
			partner.put("categoryCode", text(bp, "CategoryCode"));
			partner.put("formOfAddress", text(bp, "Common", "Person", "Name", "FormOfAddressCode"));
			partner.put("givenName", text(bp, "Common", "Person", "Name", "GivenName"));
			partner.put("familyName", text(bp, "Common", "Person", "Name", "FamilyName"));
			partner.put("gender", text(bp, "Common", "Person", "GenderCode"));
			final List<Object> roles = new ArrayList<>();
			for (final Element role : children(bp, "Role"))
			{
				roles.add(text(role, "RoleCode"));
			}
			partner.put("roles", roles);
			final List<Object> addresses = new ArrayList<>();
			for (final Element info : children(bp, "AddressInformation"))
			{
				addresses.add(address(info));
			}
			partner.put("addresses", addresses);
			partner.put("messageId", messageId);
			partners.put(String.valueOf(partner.get("externalId")), partner);
			System.out.println("Stored business partner " + partner.get("externalId") + " with " + addresses.size()
					+ " address(es)");
		}
		exchange.sendResponseHeaders(202, -1);
	}

	private static Map<String, Object> address(final Element info)
	{
		final Map<String, Object> address = new LinkedHashMap<>();
		final List<Object> usages = new ArrayList<>();
		for (final Element usage : children(info, "AddressUsage"))
		{
			usages.add(text(usage, "AddressUsageCode"));
		}
		address.put("usages", usages);
		final Element a = first(children(info, "Address"));
		address.put("country", text(a, "PostalAddress", "CountryCode"));
		address.put("city", text(a, "PostalAddress", "CityName"));
		address.put("street", text(a, "PostalAddress", "StreetName"));
		address.put("houseId", text(a, "PostalAddress", "HouseID"));
		address.put("postalCode", text(a, "PostalAddress", "StreetPostalCode"));
		address.put("poBox", text(a, "PostalAddress", "POBoxID"));
		address.put("district", text(a, "PostalAddress", "DistrictName"));
		address.put("emails", texts(a, "Email", "URI"));
		final List<Object> phones = new ArrayList<>();
		final List<Object> mobiles = new ArrayList<>();
		for (final Element phone : children(a, "Telephone"))
		{
			("true".equals(text(phone, "MobilePhoneNumberIndicator")) ? mobiles : phones).add(text(phone, "Number",
					"SubscriberID"));
		}
		address.put("phones", phones);
		address.put("mobiles", mobiles);
		address.put("faxes", texts(a, "Facsimile", "Number", "SubscriberID"));
		return address;
	}

	/**
	 * @return the element children of the parent with the local name (any name if null); none for a null parent
	 */
	private static List<Element> children(final Element parent, final String name)
	{
		final List<Element> result = new ArrayList<>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && (name == null || name.equals(n.getLocalName())))
			{
				result.add((Element) n);
			}
		}
		return result;
	}

	private static Element first(final List<Element> elements)
	{
		return elements.isEmpty() ? null : elements.get(0);
	}

	/**
	 * @return the text of the first element down the path of local names, or null
	 */
	private static String text(final Element from, final String... path)
	{
		Element e = from;
		for (final String name : path)
		{
			e = first(children(e, name));
		}
		return e == null ? null : e.getTextContent();
	}

	/**
	 * @return the texts of every element with the first name, each read down the rest of the path
	 */
	private static List<Object> texts(final Element from, final String name, final String... path)
	{
		final List<Object> result = new ArrayList<>();
		for (final Element e : children(from, name))
		{
			result.add(text(e, path));
		}
		return result;
	}

	private static String toJson(final Object value)
	{
		if (value instanceof Map)
		{
			final StringBuilder sb = new StringBuilder("{");
			for (final Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
			{
				sb.append(sb.length() > 1 ? "," : "").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (value instanceof List)
		{
			final StringBuilder sb = new StringBuilder("[");
			for (final Object o : (List<?>) value)
			{
				sb.append(sb.length() > 1 ? "," : "").append(toJson(o));
			}
			return sb.append(']').toString();
		}
		if (value == null)
		{
			return "null";
		}
		final StringBuilder sb = new StringBuilder("\"");
		for (final char c : value.toString().toCharArray())
		{
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}

	private static String escapeXml(final String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static void send(final HttpExchange exchange, final int status, final String type, final String body)
			throws IOException
	{
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
