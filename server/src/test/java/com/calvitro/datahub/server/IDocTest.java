/*
 * Starts an ErpServer on a free port, then a base hub configured through system properties, and
 * points the hub's destination at that server. Tests post DEBMAS IDocs to the hub's receiver, and
 * publish customers to the ERP system, reading back what the server received. The port and hub are
 * shared by all tests; restartErp swaps the server for one with another password on the same port.
 * received joins the XML of every IDoc that the current server instance holds.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.stub.erp.ErpServer;

import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * DEBMAS06 IDocs posted to the IDoc receiver become raw items (of the account groups taken, each IDOC of a
 * document by its own); customers published to the SAP_IDOC target system reach the ERP stand-in at the destination
 * that the core configuration names, and fail the publication when it refuses them; a configured pool is composed and
 * published by itself.
 */
public class IDocTest extends PipelineTestSupport
{
	private static int port;
	private static ErpServer erp;
	private static String hub;

	@BeforeClass
	public static void startErpAndHub() throws Exception
	{
		// The same port is reused on restart, so the destination registered below keeps pointing
		// at the live server.
		port = freePort();
		erp = new ErpServer("localhost", port, "erpuser", "secret");
		erp.start();
		// the target system's own URL leads nowhere: IDocs reach the ERP system only through the configuration pool
		System.setProperty("sapidocoutboundadapter.erp.url", "http://localhost:1/none");
		// These three settings drive the automatic composition and publication that
		// composesAndPublishesAConfiguredPoolByItself waits for.
		System.setProperty("sapcoreconfiguration.autocompose.pools", "IDOC_AUTO_POOL");
		System.setProperty("sapcoreconfiguration.autopublish.targetsystemsbypool", "IDOC_AUTO_POOL.ErpIDocSystem");
		System.setProperty("sapcoreconfiguration.trigger.sleep", "1000");
		hub = base();
		// Registers the destination for the given logical system at the ERP server's port;
		// publications to ErpIDocSystem are expected to go there.
		erpDestination(hub, "sapLogicalSystemName=SAP000", port);
	}

	@AfterClass
	public static void stopErp()
	{
		erp.stop();
	}

	@Test
	public void loadsPostedIDocsAsRawItems() throws Exception
	{
		feed(hub, "SAPIDOC_FEED", "SAPIDOC_POOL");
		// An empty body is not an IDoc and is refused with 400.
		assertTrue(call("POST", "/idoc/receiver/", "application/xml", "").startsWith("400 "));
		assertEquals("200 ", call("POST", "/idoc/receiver/", "application/xml", debmas("DEBMAS06", "0000100001", "0001")));
		// another account group than sapidocintegration.debmas.accountgroups: taken, but not loaded; each IDOC by its own
		assertEquals("200 ", call("POST", "/idoc/receiver/", "text/xml", debmas("DEBMAS06", "0000100002", "0002")
				.replace("</IDOC>", "</IDOC>" + debmas("DEBMAS06", "0000100004", "0001").replaceAll(".*<DEBMAS06>|</DEBMAS06>", ""))));
		// no channel takes this IDoc type
		assertTrue(call("POST", "/idoc/receiver/", "application/xml", debmas("DEBMAS99", "0000100003", "0001")).startsWith("400 "));

		assertEquals("200 IDoc receiver is running.\nDEBMAS06 2", call("GET", "/idoc/receiver/", null, null));
		final String items = call("GET", "/pools/SAPIDOC_POOL/items/RawDEBMAS06", null, null);
		// Two raw items are expected, 0000100001 and 0000100004; 0000100002 of group 0002 must be
		// absent.
		assertEquals(items, 2, count(items, "\"type\":\"RawDEBMAS06\""));
		assertTrue(items, items.contains("\"value\":[\"0000100004\"]") && !items.contains("\"value\":[\"0000100002\"]"));
		assertTrue(items, items.contains("{\"name\":\"E1KNA1M-NAME1\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"Customer 0000100001\"]}]}"));
		// The field list ends each name with CRLF, hence the \r\n after the field name.
		assertTrue(call("GET", "/info/fields/", null, null).contains("E1KNA1M-KUNNR\r\n"));
	}

	@Test
	public void sendsPublishedCustomersAsIDocsToTheConfiguredErpSystem() throws Exception
	{
		feed(hub, "IDOC_OUT_FEED", "IDOC_OUT_POOL");
		// Raw field names are segment-field pairs; for example, E1KNA1M-KUNNR becomes KUNNR inside
		// segment E1KNA1M of the sent IDoc.
		load(hub, "IDOC_OUT_FEED", "RawDEBMAS06", "E1KNA1M-KUNNR=0000200001,E1KNA1M-NAME1=Acme,E1KNA1M-LAND1=DE,E1KNA1M-KTOKD=0001");
		assertTrue(compose(hub, "IDOC_OUT_POOL").contains("\"status\":\"SUCCESS\""));
		assertTrue(publish(hub, "IDOC_OUT_POOL", "PUBLICATION", "ErpIDocSystem").contains("\"status\":\"SUCCESS\",\"startTime\""));
		// The fields arrive in the order KUNNR, KTOKD, LAND1, NAME1, not in the order they were
		// loaded.
		assertTrue(received(), received().contains("<E1KNA1M SEGMENT=\"1\"><KUNNR>0000200001</KUNNR><KTOKD>0001</KTOKD>"
				+ "<LAND1>DE</LAND1><NAME1>Acme</NAME1></E1KNA1M></IDOC></DEBMAS06>"));
		assertTrue(received(), received().contains("<IDOCTYP>DEBMAS06</IDOCTYP><MESTYP>DEBMAS</MESTYP>"));
	}

	@Test
	public void composesAndPublishesAConfiguredPoolByItself() throws Exception
	{
		feed(hub, "IDOC_AUTO_FEED", "IDOC_AUTO_POOL");
		load(hub, "IDOC_AUTO_FEED", "RawDEBMAS06", "E1KNA1M-KUNNR=0000300001,E1KNA1M-NAME1=Auto");
		// The test neither composes nor publishes; it waits until the automatic run delivers the
		// customer.
		waitFor(() -> received().contains("<KUNNR>0000300001</KUNNR>"));
		assertTrue(received(), received().contains("<KUNNR>0000300001</KUNNR><NAME1>Auto</NAME1>"));
	}

	@Test
	public void failsThePublicationWhenTheErpSystemRefusesTheIDocs() throws Exception
	{
		// A server with another password makes the hub's login fail, and finally restores the
		// original so later tests can publish.
		restartErp("another password");
		try
		{
			feed(hub, "IDOC_REFUSED_FEED", "IDOC_REFUSED_POOL");
			load(hub, "IDOC_REFUSED_FEED", "RawDEBMAS06", "E1KNA1M-KUNNR=0000400001");
			assertTrue(compose(hub, "IDOC_REFUSED_POOL").contains("\"status\":\"SUCCESS\""));
			final String publication = publish(hub, "IDOC_REFUSED_POOL", "PUBLICATION", "ErpIDocSystem");
			// Refused IDocs fail the whole publication, and the error message is recorded for the
			// publication.
			assertTrue(publication, publication.contains("\"status\":\"FAILURE\",\"startTime\""));
			assertTrue(call("GET", "/target-system-publications/" + group(publication, "\"publicationId\":(\\d+)") + "/errors", null, null)
					.contains("\"message\":\"No IDoc could be sent - receiving system down?\""));
		}
		finally
		{
			restartErp("secret");
		}
	}

	private static void restartErp(final String password) throws Exception
	{
		// The old server is stopped first to free the port for its replacement.
		erp.stop();
		erp = new ErpServer("localhost", port, "erpuser", password);
		erp.start();
	}

	private static String received()
	{
		// Only IDocs held by the current ErpServer instance are included, one XML per line.
		return erp.getReceived().stream().map(idoc -> idoc.xml).collect(Collectors.joining("\n"));
	}

	private static String debmas(final String type, final String customer, final String accountGroup)
	{
		// Builds a document of the given type with one IDOC, a control record and one customer
		// segment whose NAME1 is "Customer" followed by the customer number.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + type + "><IDOC BEGIN=\"1\"><EDI_DC40 SEGMENT=\"1\"><DOCNUM>1</DOCNUM>"
				+ "<IDOCTYP>" + type + "</IDOCTYP></EDI_DC40><E1KNA1M SEGMENT=\"1\"><KUNNR>" + customer + "</KUNNR><KTOKD>" + accountGroup
				+ "</KTOKD><NAME1>Customer " + customer + "</NAME1></E1KNA1M></IDOC></" + type + ">";
	}
}
