package com.calvitro.datahub.server;

import static org.junit.Assert.assertTrue;

import com.calvitro.stubs.crm.CrmSoapServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Customers and addresses composed by the c4c handlers and replicated as business partners to the stand-in CRM
 * SOAP service; a customer whose address did not arrive is not sent and is reported INCOMPLETE.
 */
public class C4cSoapAdapterTest extends PipelineTestSupport
{
	private static int port;

	@BeforeClass
	public static void startCrm() throws Exception
	{
		port = freePort();
		CrmSoapServer.main(new String[] { String.valueOf(port) });
		System.setProperty("datahub.c4c.soap.url", "http://localhost:" + port + "/replicate");
	}

	@Test
	public void replicatesCustomersWithTheirAddressesAndReportsIncompleteOnes() throws Exception
	{
		final String hub = start("c4c-test");
		feed(hub, "C4C_FEED", "C4C_POOL");
		load(hub, "C4C_FEED", "CustomerRawItem", "customerId=C1,name=Anna Maria Berg,roleCode=CRM000,addresses=A1",
				"customerId=C2,name=Carl Dahl,addresses=B1");
		load(hub, "C4C_FEED", "AddressRawItem", "customerId=C1,addressId=A1,city=Oslo,isDefaultAddress=true,phone1=111,phone2=222");

		compose(hub, "C4C_POOL");
		final String publication = group(publish(hub, "C4C_POOL", "PUBLICATION", "C4cSoapSystem"), "\"publicationId\":(\\d+)");

		final String partners = partners();
		assertTrue(partners, partners.contains("\"externalId\":\"C1\"") && !partners.contains("\"C2\""));
		assertTrue(partners, partners.contains("\"givenName\":\"Anna Maria\",\"familyName\":\"Berg\""));
		assertTrue(partners, partners.contains("\"city\":\"Oslo\"") && partners.contains("\"phones\":[\"111\",\"222\"]"));
		final String errors = call(hub, "GET", "/target-system-publications/" + publication + "/errors", null, null);
		assertTrue(errors, errors.matches("(?s).*\"message\":\"INCOMPLETE\".*") && !errors.contains("C1"));
	}

	/**
	 * With the profile c4c-triggers and the shipped settings, a load into C4C_POOL is composed and published to
	 * the c4c extension's target system without a POST.
	 */
	@Test
	public void composesAndPublishesALoadedPoolWithTheTriggers() throws Exception
	{
		final String hub = startWith("c4c-trigger-test", "spring.profiles.active=c4c-triggers");
		feed(hub, "C4C_FEED", "C4C_POOL");
		load(hub, "C4C_FEED", "AddressRawItem", "customerId=C3,addressId=A3,city=Bergen,isDefaultAddress=true");
		load(hub, "C4C_FEED", "CustomerRawItem", "customerId=C3,name=Eva Lund,addresses=A3");
		waitFor(() -> partners().contains("\"externalId\":\"C3\""));
		assertTrue(partners(), partners().contains("\"city\":\"Bergen\""));
	}

	private static String partners() throws Exception
	{
		return call("http://localhost:" + port, "GET", "/partners", null, null);
	}
}
