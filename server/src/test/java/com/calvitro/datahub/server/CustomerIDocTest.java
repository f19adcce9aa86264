package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J20: a customer IDoc with a sales area and a contact person and the address IDocs of both, posted to the IDoc
 * receiver, become parties (party model, 033-035) and customers, contact persons and their address relations
 * (customer model, 009), each relation pointing at a stored address; a consumer IDoc is loaded only once its party
 * exists.
 */
public class CustomerIDocTest extends PipelineTestSupport
{
	private static String hub;

	@BeforeClass
	public static void startHub() throws Exception
	{
		System.setProperty("sapcustomer.consumer.accountgroups", "0170");
		hub = base();
		feed(hub, "SAPCUSTOMER_INBOUND_FEED", "SAPCUSTOMER_INBOUND_POOL");
		feed(hub, "SAPCONSUMER_INBOUND_FEED", "SAPCONSUMER_INBOUND_POOL");
	}

	@Test
	public void composesPartiesAndCustomersOfACustomerIDoc() throws Exception
	{
		post(debmas("0000100001", "0001", "<E1KNVVM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG><SPART>00</SPART>" + partner("AG")
				+ partner("WE") + "</E1KNVVM><E1KNVKM SEGMENT=\"1\"><PARNR>0000004711</PARNR><NAMEV>Jane</NAMEV><NAME1>Doe</NAME1></E1KNVKM>"));
		post(adrmas("KNA1", "0000100001", "Main Street 1"));
		post(adrmas("BUS1006001", "0000004711", "Harbour 2"));
		assertTrue(compose(hub, "SAPCUSTOMER_INBOUND_POOL").contains("\"status\":\"SUCCESS\""));

		final String parties = items("CanonicalParty");
		assertTrue(parties, hasItem(parties, value("partyId", "0000100001_KNA1"), value("type", "COMPANY"), value("role", "CUSTOMER"), value("name", "Acme")));
		assertTrue(parties, hasItem(parties, value("partyId", "0000004711_KNVK"), value("type", "PERSON"), value("role", "CONTACT_PERSON"),
				value("lastName", "Doe")));
		assertTrue(items("CanonicalPartyRelationship").contains("\"value\":[\"0000100001_KNA1|0000004711_KNVK\"]"));
		final String customers = items("CanonicalCustomer");
		assertTrue(customers, hasItem(customers, value("customerId", "0000100001"), value("name", "Acme")));
		assertTrue(items("CanonicalContact"), hasItem(items("CanonicalContact"), value("contactId", "0000004711"), value("customerId", "0000100001")));

		// one address per address IDoc, at which the relations point
		final String addresses = items("CanonicalAddress");
		assertTrue(addresses, hasItem(addresses, value("addressId", "0000100001_KNA1_0001"), value("street", "Main Street 1")));
		assertTrue(addresses, hasItem(addresses, value("addressId", "0000004711_KNVK_0001"), value("street", "Harbour 2")));
		assertFalse(addresses, addresses.contains(value("addressId", "0000100001_KNA1")));
		assertTrue(items("CanonicalContactAddressRel"), hasItem(items("CanonicalContactAddressRel"), value("contactId", "0000004711"),
				value("addressId", "0000004711_KNVK_0001")));
		final String relations = items("CanonicalCustomerAddressRel");
		assertEquals(relations, 1, count(relations, "\"dataPool\""));
		assertTrue(relations, hasItem(relations, value("customerId", "0000100001_1000_10_00"), value("addressCustomerId", "0000100001"),
				value("partnerFunction", "WE")));
		assertTrue(items("CanonicalPartyAddress").contains("\"value\":[\"0000100001_KNA1_0001|0000100001_KNA1\"]"));
	}

	@Test
	public void loadsAConsumerIDocOnlyWhenItsPartyExists() throws Exception
	{
		post(debmas("0000500001", "0170", ""));
		load(hub, "SAPCUSTOMER_INBOUND_FEED", "RawHybrisCustomer", "customerID=0000500001,contactID=C1,name=Max Consumer");
		assertTrue(compose(hub, "SAPCUSTOMER_INBOUND_POOL").contains("\"status\":\"SUCCESS\""));
		assertEquals("200 []", call("GET", "/pools/SAPCONSUMER_INBOUND_POOL/items/RawSapErpConsumerReplicationNotification", null, null));

		post(debmas("0000500001", "0170", ""));
		assertTrue(compose(hub, "SAPCONSUMER_INBOUND_POOL").contains("\"status\":\"SUCCESS\""));
		final String notifications = call("GET", "/pools/SAPCONSUMER_INBOUND_POOL/items/CanonicalConsumerReplicationNotification", null, null);
		assertTrue(notifications, hasItem(notifications, value("partyId", "0000500001_KNA1"), value("name", "Customer 0000500001")));
	}

	private static void post(final String idoc) throws Exception
	{
		assertEquals("200 ", call("POST", "/idoc/receiver/", "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + idoc));
	}

	private static String debmas(final String customer, final String accountGroup, final String segments)
	{
		return "<DEBMAS07><IDOC BEGIN=\"1\"><EDI_DC40 SEGMENT=\"1\"><DOCNUM>1</DOCNUM><IDOCTYP>DEBMAS07</IDOCTYP></EDI_DC40><E1KNA1M SEGMENT=\"1\">"
				+ "<KUNNR>" + customer + "</KUNNR><KTOKD>" + accountGroup + "</KTOKD><NAME1>" + ("0001".equals(accountGroup) ? "Acme" : "Customer " + customer)
				+ "</NAME1>" + segments + "</E1KNA1M></IDOC></DEBMAS07>";
	}

	private static String partner(final String function)
	{
		return "<E1KNVPM SEGMENT=\"1\"><MSGFN>005</MSGFN><PARVW>" + function + "</PARVW><KUNN2>0000100001</KUNN2></E1KNVPM>";
	}

	private static String adrmas(final String ownerType, final String owner, final String street)
	{
		return "<ADRMAS03><IDOC BEGIN=\"1\"><EDI_DC40 SEGMENT=\"1\"><DOCNUM>2</DOCNUM><IDOCTYP>ADRMAS03</IDOCTYP></EDI_DC40><E1ADRMAS SEGMENT=\"1\">"
				+ "<OBJ_TYPE>" + ownerType + "</OBJ_TYPE><OBJ_ID>" + owner + "</OBJ_ID><CONTEXT>0001</CONTEXT><E1BPAD1VL SEGMENT=\"1\"><STREET>" + street
				+ "</STREET><CITY>Berlin</CITY><COUNTRY>DE</COUNTRY></E1BPAD1VL></E1ADRMAS></IDOC></ADRMAS03>";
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
