package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.service.impl.PublicationInitiationEventListener;
import com.calvitro.datahub.stub.erp.ErpServer;
import com.calvitro.stubs.importserver.ImportServer;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A customer IDoc with a sales area and a contact person and the address IDocs of both, posted to the IDoc
 * receiver, become parties (party model, 033-035) and customers, contact persons and their address relations
 * (customer model, 009), each relation pointing at a stored address, and reach the platform stand-in as B2B unit and,
 * by themselves afterwards, B2B customer; a consumer IDoc is loaded only once its party exists, and its notification
 * reaches the platform; a consumer of the platform reaches the ERP stand-in as DEBMAS07 and ADR2MAS03 IDocs for the
 * default logical system.
 */
public class CustomerIDocTest extends PipelineTestSupport
{
	private static String hub;
	private static ErpServer erp;
	private static HttpServer platform;
	private static int platformPort;

	@BeforeClass
	public static void startHub() throws Exception
	{
		final int erpPort = freePort();
		platformPort = freePort();
		erp = new ErpServer("localhost", erpPort, "erpuser", "secret");
		erp.start();
		platform = ImportServer.start(platformPort, "importer", "secret");
		// Declares 0170 a consumer account group: loadsAConsumerIDocOnlyWhenItsPartyExists posts
		// consumers with 0170 and uses Z099 as a group that is not taken.
		System.setProperty("sapcustomer.consumer.accountgroups", "0170");
		System.setProperty("coreadapter.export.url", "http://localhost:" + platformPort + "/platform");
		System.setProperty("sapcoreconfiguration.trigger.sleep", "1000");
		// the target system's own URL leads nowhere: the IDocs reach the ERP system through the default logical system
		System.setProperty("sapidocoutboundadapter.erp.url", "http://localhost:1/none");
		// Every property above is set before base() is called, so each is in place when the hub is
		// obtained.
		hub = base();
		// automatic publications give the platform this server's URL for its callbacks
		context(hub).getBean(PublicationInitiationEventListener.class).setDefaultServerUrl(hub);
		feed(hub, "SAPCUSTOMER_INBOUND_FEED", "SAPCUSTOMER_INBOUND_POOL");
		feed(hub, "SAPCONSUMER_INBOUND_FEED", "SAPCONSUMER_INBOUND_POOL");
		erpDestination(hub, "sapLogicalSystemName=ERPCLNT100,defaultLogicalSystem=true", erpPort);
	}

	@AfterClass
	public static void stopStandIns()
	{
		erp.stop();
		platform.stop(0);
	}

	@Test
	public void composesAndPublishesACustomerIDoc() throws Exception
	{
		// Customer 0000100001 of account group 0001, with sales area 1000/10/00, partner functions
		// AG and WE, and contact person 0000004711.
		post(debmas("0000100001", "0001", "<E1KNVVM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG><SPART>00</SPART>" + partner("AG")
				+ partner("WE") + "</E1KNVVM><E1KNVKM SEGMENT=\"1\"><PARNR>0000004711</PARNR><NAMEV>Jane</NAMEV><NAME1>Doe</NAME1></E1KNVKM>"));
		// Address IDocs for the customer (owner type KNA1) and for the contact person
		// (BUS1006001); the contact's party id ends in _KNVK, as the assertions below expect.
		post(adrmas("KNA1", "0000100001", "Main Street 1"));
		post(adrmas("BUS1006001", "0000004711", "Harbour 2"));
		assertTrue(compose(hub, "SAPCUSTOMER_INBOUND_POOL").contains("\"status\":\"SUCCESS\""));

		final String parties = items("CanonicalParty");
		// A party id is the number plus an owner suffix, e.g. 0000100001_KNA1.
		assertTrue(parties, hasItem(parties, value("partyId", "0000100001_KNA1"), value("type", "COMPANY"), value("role", "CUSTOMER"), value("name", "Acme")));
		assertTrue(parties, hasItem(parties, value("partyId", "0000004711_KNVK"), value("type", "PERSON"), value("role", "CONTACT_PERSON"),
				value("lastName", "Doe")));
		// The relationship value joins the customer party and the contact party with a pipe.
		assertTrue(items("CanonicalPartyRelationship").contains("\"value\":[\"0000100001_KNA1|0000004711_KNVK\"]"));
		final String customers = items("CanonicalCustomer");
		assertTrue(customers, hasItem(customers, value("customerId", "0000100001"), value("name", "Acme")));
		assertTrue(items("CanonicalContact"), hasItem(items("CanonicalContact"), value("contactId", "0000004711"), value("customerId", "0000100001")));

		// one address per address IDoc, at which the relations point
		final String addresses = items("CanonicalAddress");
		// An address id appends the IDoc's CONTEXT, 0001 here, to the party id.
		assertTrue(addresses, hasItem(addresses, value("addressId", "0000100001_KNA1_0001"), value("street", "Main Street 1")));
		assertTrue(addresses, hasItem(addresses, value("addressId", "0000004711_KNVK_0001"), value("street", "Harbour 2")));
		// value() ends with the closing quote and bracket, so this matches only an address id of
		// exactly 0000100001_KNA1, not 0000100001_KNA1_0001.
		assertFalse(addresses, addresses.contains(value("addressId", "0000100001_KNA1")));
		assertTrue(items("CanonicalContactAddressRel"), hasItem(items("CanonicalContactAddressRel"), value("contactId", "0000004711"),
				value("addressId", "0000004711_KNVK_0001")));
		final String relations = items("CanonicalCustomerAddressRel");
		// Counting "dataPool" counts items: of the two partner functions, only WE yields an
		// address relation, keyed by customer and sales area, 0000100001_1000_10_00.
		assertEquals(relations, 1, count(relations, "\"dataPool\""));
		assertTrue(relations, hasItem(relations, value("customerId", "0000100001_1000_10_00"), value("addressCustomerId", "0000100001"),
				value("partnerFunction", "WE")));
		assertTrue(items("CanonicalPartyAddress").contains("\"value\":[\"0000100001_KNA1_0001|0000100001_KNA1\"]"));

		// Matching "status":"SUCCESS" directly before "startTime" ties the check to that one
		// status field of the answer.
		assertTrue(publish(hub, "SAPCUSTOMER_INBOUND_POOL", "PUBLICATION", "HybrisCore").contains("\"status\":\"SUCCESS\",\"startTime\""));
		// the columns of a stored row come in no fixed order
		final String units = platformItems();
		// The sales area becomes a unit of its own, whose parent is the customer's unit.
		assertTrue(units, units.contains("uid=0000100001 {") && units.contains("uid=0000100001_1000_10_00 {") && units.contains("parentUnit=0000100001"));
		assertTrue(units, units.contains("owner=0000100001_1000_10_00") && units.contains("sapCustomerID=0000100001") && units.contains("partnerFunction=WE"));
		// the contact person follows through HybrisCoreB2BCustomer, without a request
		waitFor(() -> platformItems().contains("uid=0000004711 {"));
		assertTrue(platformItems(), platformItems().contains("name=Jane Doe") && platformItems().contains("defaultB2BUnit=0000100001"));
	}

	@Test
	public void loadsAPartnerFunctionWithoutMessageFunction() throws Exception
	{
		// This partner segment has no MSGFN; post fails the test unless the receiver answers 200
		// with an empty body.
		post(debmas("0000100002", "0001", "<E1KNVVM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG><SPART>00</SPART>"
				+ "<E1KNVPM SEGMENT=\"1\"><PARVW>WE</PARVW><KUNN2>0000100002</KUNN2></E1KNVPM></E1KNVVM>"));
	}

	@Test
	public void keepsTheKeysOfEachContactPersonIDoc() throws Exception
	{
		// Two IDOC elements in one ADR3MAS03 document, each contact with its own e-mail; the
		// assertFalse below checks that the first contact's e-mail is not attached to the second.
		post("<ADR3MAS03>" + adr3mas("0000004801", "anna@example.com") + adr3mas("0000004802", "ben@example.com") + "</ADR3MAS03>");
		assertTrue(compose(hub, "SAPCUSTOMER_INBOUND_POOL").contains("\"status\":\"SUCCESS\""));
		final String emails = items("CanonicalContactEmailRelation");
		assertTrue(emails, hasItem(emails, value("contactId", "0000004801"), value("email", "anna@example.com")));
		assertTrue(emails, hasItem(emails, value("contactId", "0000004802"), value("email", "ben@example.com")));
		assertFalse(emails, hasItem(emails, value("contactId", "0000004802"), value("email", "anna@example.com")));
	}

	@Test
	public void loadsAConsumerIDocOnlyWhenItsPartyExists() throws Exception
	{
		// Consumer 0000500001 of account group 0170, posted before its party exists, so it must
		// not reach SAPCONSUMER_INBOUND_POOL.
		post(debmas("0000500001", "0170", ""));
		// Loading and composing this customer creates party 0000500001_KNA1.
		load(hub, "SAPCUSTOMER_INBOUND_FEED", "RawHybrisCustomer", "customerID=0000500001,contactID=C1,name=Max Consumer");
		assertTrue(compose(hub, "SAPCUSTOMER_INBOUND_POOL").contains("\"status\":\"SUCCESS\""));
		// call answers "<status> <body>", so "200 []" is an empty item list.
		assertEquals("200 []", call("GET", "/pools/SAPCONSUMER_INBOUND_POOL/items/RawSapErpConsumerReplicationNotification", null, null));

		// each IDOC of a document on its own: one of an account group that is not taken comes first
		post(debmas("0000500001", "0170", "").replace("<DEBMAS07>", "<DEBMAS07>" + debmas("0000500002", "Z099", "").replaceAll("</?DEBMAS07>", "")));
		// The document posted just above holds two IDOCs: the Z099 one, stripped of its DEBMAS07
		// tags, is inserted right after the opening tag, ahead of the 0170 one.
		assertTrue(compose(hub, "SAPCONSUMER_INBOUND_POOL").contains("\"status\":\"SUCCESS\""));
		final String notifications = call("GET", "/pools/SAPCONSUMER_INBOUND_POOL/items/CanonicalConsumerReplicationNotification", null, null);
		// Its account group is not 0001, so debmas named it "Customer 0000500001".
		assertTrue(notifications, hasItem(notifications, value("partyId", "0000500001_KNA1"), value("name", "Customer 0000500001")));
		assertTrue(publish(hub, "SAPCONSUMER_INBOUND_POOL", "PUBLICATION", "HybrisCore").contains("\"status\":\"SUCCESS\",\"startTime\""));
		assertTrue(platformItems(), platformItems().contains("sapCustomerID=0000500001 {"));
	}

	@Test
	public void sendsAConsumerAsIDocsToTheErpSystem() throws Exception
	{
		// Outbound data has its own feed and pool, registered in this test rather than in
		// startHub.
		feed(hub, "CONSUMER_OUT_FEED", "CONSUMER_OUT_POOL");
		// A consumer with objType KNA1 and a postal address; it must arrive as DEBMAS07 and
		// ADR2MAS03.
		load(hub, "CONSUMER_OUT_FEED", "RawHybrisCustomer", "customerID=0000600001,contactID=0000600009,objType=KNA1,name=Max Consumer,"
				+ "street=Elm Street 5,city=Bonn,postalCode=53111,country=DE");
		// a company and its address
		load(hub, "CONSUMER_OUT_FEED", "RawDEBMAS", "E1KNA1M-KUNNR=0000600002,E1KNA1M-KTOKD=0001,E1KNA1M-NAME1=Firm");
		load(hub, "CONSUMER_OUT_FEED", "RawADRMAS", "E1ADRMAS-OBJ_ID=0000600002,E1ADRMAS-OBJ_TYPE=KNA1,E1ADRMAS-CONTEXT=0001,E1ADRMAS-E1BPAD1VL-STREET=Firm Road 1");
		assertTrue(compose(hub, "CONSUMER_OUT_POOL").contains("\"status\":\"SUCCESS\""));
		assertTrue(publish(hub, "CONSUMER_OUT_POOL", "PUBLICATION", "ErpCustomerIDocSystem").contains("\"status\":\"SUCCESS\",\"startTime\""));

		final String received = erp.getReceived().stream().map(idoc -> idoc.xml).collect(Collectors.joining("\n"));
		// (?s) lets .* cross line breaks; RCVPRN ERPCLNT100 comes from the default logical system
		// registered in startHub.
		assertTrue(received, received.matches("(?s).*<IDOCTYP>DEBMAS07</IDOCTYP><MESTYP>DEBMAS</MESTYP>.*<RCVPRN>ERPCLNT100</RCVPRN>.*"
				+ "<E1KNA1M SEGMENT=\"1\"><KUNNR>0000600001</KUNNR><NAME1>Max Consumer</NAME1>.*"));
		// The consumer's address goes out with CONTEXT 0004, not the 0001 of the loaded company
		// address, and with the full name as LASTNAME.
		assertTrue(received, received.matches("(?s).*<IDOCTYP>ADR2MAS03</IDOCTYP><MESTYP>ADR2MAS</MESTYP>.*<RCVPRN>ERPCLNT100</RCVPRN>.*"
				+ "<OBJ_TYPE>KNA1</OBJ_TYPE><OBJ_ID>0000600001</OBJ_ID><CONTEXT>0004</CONTEXT><E1BPAD2VL SEGMENT=\"1\"><LASTNAME>Max Consumer</LASTNAME>"
				+ "<STREET>Elm Street 5</STREET><POSTL_COD1>53111</POSTL_COD1><CITY>Bonn</CITY><COUNTRY>DE</COUNTRY>.*"));
		// the company's address is no consumer's
		assertTrue(received, received.contains("<KUNNR>0000600002</KUNNR>") && !received.contains("Firm Road 1"));
	}

	private static String platformItems() throws Exception
	{
		return call("http://localhost:" + platformPort, "GET", "/items", null, null);
	}

	private static void post(final String idoc) throws Exception
	{
		// Prepends the XML declaration; "200 " is status 200 with an empty body.
		assertEquals("200 ", call("POST", "/idoc/receiver/", "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + idoc));
	}

	private static String debmas(final String customer, final String accountGroup, final String segments)
	{
		// NAME1 is a fixed name for account group 0001 and "Customer <number>" for any other
		// group; segments go inside E1KNA1M, after NAME1.
		return "<DEBMAS07><IDOC BEGIN=\"1\"><EDI_DC40 SEGMENT=\"1\"><DOCNUM>1</DOCNUM><IDOCTYP>DEBMAS07</IDOCTYP></EDI_DC40><E1KNA1M SEGMENT=\"1\">"
				+ "<KUNNR>" + customer + "</KUNNR><KTOKD>" + accountGroup + "</KTOKD><NAME1>" + ("0001".equals(accountGroup) ? "Acme" : "Customer " + customer)
				+ "</NAME1>" + segments + "</E1KNA1M></IDOC></DEBMAS07>";
	}

	private static String partner(final String function)
	{
		// MSGFN is always 005 and KUNN2 is always 0000100001, so every partner function points at
		// the customer of composesAndPublishesACustomerIDoc.
		return "<E1KNVPM SEGMENT=\"1\"><MSGFN>005</MSGFN><PARVW>" + function + "</PARVW><KUNN2>0000100001</KUNN2></E1KNVPM>";
	}

	private static String adrmas(final String ownerType, final String owner, final String street)
	{
		// CONTEXT is fixed at 0001, which becomes the suffix of the address ids; city and country
		// are fixed as well.
		return "<ADRMAS03><IDOC BEGIN=\"1\"><EDI_DC40 SEGMENT=\"1\"><DOCNUM>2</DOCNUM><IDOCTYP>ADRMAS03</IDOCTYP></EDI_DC40><E1ADRMAS SEGMENT=\"1\">"
				+ "<OBJ_TYPE>" + ownerType + "</OBJ_TYPE><OBJ_ID>" + owner + "</OBJ_ID><CONTEXT>0001</CONTEXT><E1BPAD1VL SEGMENT=\"1\"><STREET>" + street
				+ "</STREET><CITY>Berlin</CITY><COUNTRY>DE</COUNTRY></E1BPAD1VL></E1ADRMAS></IDOC></ADRMAS03>";
	}

	private static String adr3mas(final String contact, final String email)
	{
		// Returns a bare IDOC with no document element, so callers can put several into one
		// ADR3MAS03; OBJ_ID_C is fixed at 0000100001.
		return "<IDOC BEGIN=\"1\"><EDI_DC40 SEGMENT=\"1\"><DOCNUM>3</DOCNUM><IDOCTYP>ADR3MAS03</IDOCTYP></EDI_DC40><E1ADR3MAS SEGMENT=\"1\"><OBJ_TYPE_P>BUS1006001</OBJ_TYPE_P>"
				+ "<OBJ_ID_P>" + contact + "</OBJ_ID_P><OBJ_ID_C>0000100001</OBJ_ID_C><E1BPADSMTP SEGMENT=\"1\"><E_MAIL>" + email + "</E_MAIL></E1BPADSMTP></E1ADR3MAS></IDOC>";
	}

	private static String items(final String type) throws Exception
	{
		return call("GET", "/pools/SAPCUSTOMER_INBOUND_POOL/items/" + type, null, null);
	}

	private static String value(final String attribute, final String value)
	{
		// For example, value("partyId", "0000100001_KNA1") gives
		// "partyId","attributeValues":[{"locale":"","value":["0000100001_KNA1"]}]; ending on the
		// value's closing quote keeps one value from matching a longer one that starts with it.
		return "\"" + attribute + "\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"" + value + "\"]}]";
	}

	/**
	 * @return whether one of the items of the answer has all the values
	 */
	private static boolean hasItem(final String items, final String... values)
	{
		// Splitting on {"id": gives one chunk per item, plus the text before the first item;
		// hasItem(x, a, b) is true only when a and b occur in the same chunk, so values from two
		// different items never combine.
		return Arrays.stream(items.split("\\{\"id\":")).anyMatch(item -> Arrays.stream(values).allMatch(item::contains));
	}
}
