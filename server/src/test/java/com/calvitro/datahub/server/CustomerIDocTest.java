package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * J20: a customer IDoc with a contact person, posted to the IDoc receiver, becomes a customer party and a contact
 * person party (party model, 033-035) and a customer with its contact person (customer model, 009).
 */
public class CustomerIDocTest extends PipelineTestSupport
{
	@Test
	public void composesPartiesAndCustomersOfACustomerIDoc() throws Exception
	{
		final String hub = base();
		feed(hub, "SAPCUSTOMER_INBOUND_FEED", "SAPCUSTOMER_INBOUND_POOL");
		assertEquals("200 ", call("POST", "/idoc/receiver/", "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DEBMAS07><IDOC BEGIN=\"1\">"
				+ "<EDI_DC40 SEGMENT=\"1\"><DOCNUM>1</DOCNUM><IDOCTYP>DEBMAS07</IDOCTYP></EDI_DC40><E1KNA1M SEGMENT=\"1\"><KUNNR>0000100001</KUNNR>"
				+ "<KTOKD>0001</KTOKD><NAME1>Acme</NAME1><E1KNVKM SEGMENT=\"1\"><PARNR>0000004711</PARNR><NAMEV>Jane</NAMEV><NAME1>Doe</NAME1></E1KNVKM>"
				+ "</E1KNA1M></IDOC></DEBMAS07>"));
		assertTrue(compose(hub, "SAPCUSTOMER_INBOUND_POOL").contains("\"status\":\"SUCCESS\""));

		final String parties = items("CanonicalParty");
		assertEquals(parties, 2, count(parties, "\"type\":\"CanonicalParty\""));
		assertTrue(parties, hasItem(parties, value("partyId", "0000100001_KNA1"), value("type", "COMPANY"), value("role", "CUSTOMER"), value("name", "Acme")));
		assertTrue(parties, hasItem(parties, value("partyId", "0000004711_KNVK"), value("type", "PERSON"), value("role", "CONTACT_PERSON"),
				value("lastName", "Doe")));
		assertTrue(items("CanonicalPartyRelationship").contains("\"value\":[\"0000100001_KNA1|0000004711_KNVK\"]"));
		final String customers = items("CanonicalCustomer");
		assertTrue(customers, count(customers, "\"dataPool\"") == 1 && customers.contains(value("customerId", "0000100001")) && customers.contains(value("name", "Acme")));
		final String contacts = items("CanonicalContact");
		assertTrue(contacts, count(contacts, "\"dataPool\"") == 1 && contacts.contains(value("contactId", "0000004711")) && contacts.contains(value("customerId", "0000100001")));
	}

	private static String items(final String type) throws Exception
	{
		return call("GET", "/pools/SAPCUSTOMER_INBOUND_POOL/items/" + type, null, null);
	}

	private static String value(final String attribute, final String value)
	{
		return "\"" + attribute + "\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"" + value + "\"]}]";
	}

	/**
	 * @return whether one of the items of the answer has all the values
	 */
	private static boolean hasItem(final String items, final String... values)
	{
		return Arrays.stream(items.split("\\{\"id\":")).anyMatch(item -> Arrays.stream(values).allMatch(item::contains));
	}
}
