/*
 * Runs the order flow on the shared hub in both directions, using an ERP server that is started
 * once for the whole class. Commerce orders are loaded, composed and published as sales-order
 * IDocs, which the ERP server records. Order IDocs posted back to the receiver are then composed
 * in ORDER_POOL into cancel or creation notifications. Delivery IDocs go through a separately
 * started hub that publishes to a local import server. A direct call to the transformation
 * processor checks four order SpEL methods against known results.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.spel.TransformationExpressionProcessor;
import com.calvitro.datahub.stub.erp.ErpServer;
import com.calvitro.stubs.importserver.ImportServer;
import com.sun.net.httpserver.HttpServer;

import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An order IDoc posted to the IDoc receiver, for an order that the hub sent, becomes an order cancel notification
 * when the ERP system rejected an item, else an order creation notification with item creation notifications; the
 * order SpEL methods are known to the transformations. A delivery IDoc reaches the stand-in commerce platform as a
 * delivery creation notification, or, with a goods issue date, as a goods issue notification. Commerce orders, one
 * with a configuration, reach the ERP stand-in as SALESORDER_CREATEFROMDAT202 IDocs, the items numbered in blocks.
 */
public class OrderIDocTest extends PipelineTestSupport
{
	/**
	 * Header fields shared by the order rows. It ends with a comma so that entry fields can be
	 * appended, and the expected IDoc maps deliveryMode premium-gross to SHIP_COND 02.
	 */
	private static final String HEADER = "salesOrganization=1000,distributionChannel=10,division=00,purchaseOrderNumber=PO-7,"
			+ "deliveryMode=premium-gross,soldTo=0000100001,shipTo=0000100002,";
	/**
	 * Shared by every test in the class: started in startErp and stopped in stopErp.
	 */
	private static ErpServer erp;

	@BeforeClass
	public static void startErp() throws Exception
	{
		final int port = freePort();
		erp = new ErpServer("localhost", port, "erpuser", "secret");
		erp.start();
		// These feeds, and the ERP destination below, are created once on the shared hub, so every
		// test can load into them.
		feed(base(), "SAPORDER_OUTBOUND_FEED", "SAPORDER_OUTBOUND_POOL");
		feed(base(), "SAPIDOC_FEED", "ORDER_POOL");
		erpDestination(base(), "sapLogicalSystemName=SAP000", port);
	}

	@AfterClass
	public static void stopErp()
	{
		erp.stop();
	}

	@Test
	public void sendsOrdersAsSalesOrderIDocs() throws Exception
	{
		load(base(), "SAPORDER_OUTBOUND_FEED", "RawHybrisOrder", HEADER + "orderId=5001,entryNumber=0,productCode=PC,quantity=1,"
				+ "namedDeliveryDate=2024-03-01,externalConfiguration=<?xml version=\"1.0\"?><CFGS>" + ProductConfigurationTest.CONFIGURATION + "</CFGS>");
		// Order 5002 has three rows. The third lacks the header fields and entryNumber, so
		// composition ends COMPLETE_W_ERRORS with INVALID_PRIMARY_KEY for a CanonicalOrderItem,
		// and M3 never reaches an IDoc.
		load(base(), "SAPORDER_OUTBOUND_FEED", "RawHybrisOrder", HEADER + "orderId=5002,entryNumber=0,productCode=M1,quantity=2,"
				+ "namedDeliveryDate=2024-03-05,cardValidToYear=2024,cardValidToMonth=02", HEADER + "orderId=5002,entryNumber=1,productCode=M2,quantity=3",
				"orderId=5002,productCode=M3,quantity=1");
		final String composition = compose(base(), "SAPORDER_OUTBOUND_POOL");
		assertTrue(composition, composition.contains("\"status\":\"COMPLETE_W_ERRORS\""));
		final String errors = call("GET", "/pools/SAPORDER_OUTBOUND_POOL/compositions/" + group(composition, "\"actionId\":(\\d+)") + "/errors", null, null);
		assertTrue(errors, errors.contains("\"message\":\"INVALID_PRIMARY_KEY\"") && errors.contains("\"itemType\":\"CanonicalOrderItem\""));
		assertTrue(publish(base(), "SAPORDER_OUTBOUND_POOL", "PUBLICATION", "ErpOrderIDocSystem").contains("\"status\":\"SUCCESS\",\"startTime\""));

		// Joins the XML of the received IDocs whose passport is set, so the patterns below can
		// search across all of them.
		final String sent = erp.getReceived().stream().filter(idoc -> idoc.passport != null).map(idoc -> idoc.xml).collect(Collectors.joining("\n"));
		// The configured order 5001 numbers its entry 0 as item 10, and 2024-03-01 becomes
		// REQ_DATE 20240301. For 5002, without a configuration, entries 0 and 1 become items 1 and
		// 2, and card validity 2024/02 becomes 20240229, the last day of that leap February.
		assertTrue(sent, sent.matches("(?s).*<SALESDOCUMENTIN>5001</SALESDOCUMENTIN><E1BPSDHD1 SEGMENT=\"1\"><SALES_ORG>1000</SALES_ORG>"
				+ "<DISTR_CHAN>10</DISTR_CHAN><DIVISION>00</DIVISION><PURCH_NO_C>PO-7</PURCH_NO_C><SHIP_COND>02</SHIP_COND></E1BPSDHD1>"
				+ "<E1BPSDITM SEGMENT=\"1\"><ITM_NUMBER>10</ITM_NUMBER><MATERIAL>PC</MATERIAL>.*<PARTN_ROLE>AG</PARTN_ROLE><PARTN_NUMB>0000100001</PARTN_NUMB>"
				+ ".*<PARTN_ROLE>WE</PARTN_ROLE><PARTN_NUMB>0000100002</PARTN_NUMB>.*<REQ_DATE>20240301</REQ_DATE>.*<E1BPCUCFG SEGMENT=\"1\"><POSEX>10</POSEX>"
				+ ".*<E1BPCUINS SEGMENT=\"1\"><CONFIG_ID>0</CONFIG_ID><INST_ID>2</INST_ID><OBJ_KEY>MONITOR</OBJ_KEY>.*<E1BPCUPRT SEGMENT=\"1\">.*"
				+ "<CHARC>SIZE</CHARC><VALUE>27</VALUE>.*"));
		assertTrue(sent, sent.matches("(?s).*<SALESDOCUMENTIN>5002</SALESDOCUMENTIN>.*<ITM_NUMBER>1</ITM_NUMBER><MATERIAL>M1</MATERIAL>.*"
				+ "<ITM_NUMBER>2</ITM_NUMBER><MATERIAL>M2</MATERIAL>.*<REQ_DATE>20240305</REQ_DATE>.*<CC_VALID_T>20240229</CC_VALID_T>.*")
				&& count(sent, "<E1BPCCARD") == 1 && !sent.contains("M3"));

		// the ERP system's order for the configured order: its item 10 is the commerce entry 0
		assertEquals("200 ", orders("5001", item("000010", "", "20240301")));
		// Composing ORDER_POOL turns that ERP item 000010 back into commerce entry number 0.
		assertTrue(compose(base(), "ORDER_POOL").contains("\"status\":\"SUCCESS\""));
		assertTrue(items("CanonicalOrderItemCreationNotification").contains(value("entryNumber", "0")));
	}

	@Test
	public void composesOrderNotificationsOfIDocs() throws Exception
	{
		final String hub = base();
		// Loads order 4711 with entry 9 and order 4712 with entries 9 and 19, and publishes them
		// so the hub knows these orders were sent.
		send("orderId=4711,entryNumber=9", "orderId=4712,entryNumber=9", "orderId=4712,entryNumber=19");
		// Item 000010 of 4711 carries rejection code 01, which should yield a single cancel
		// notification with reason LateDelivery and no creation notification for 4711.
		assertEquals("200 ", orders("4711", item("000010", "<ABGRU>01</ABGRU>", "20240105")));
		assertEquals("200 ", orders("4712", item("000010", "", "20240103") + item("000020", "", "20240104")));
		assertTrue(compose(hub, "ORDER_POOL").contains("\"status\":\"SUCCESS\""));

		final String cancels = items("CanonicalOrderCancelNotification");
		// Counting "dataPool" counts the items in the answer, so exactly one cancel notification
		// must exist.
		assertTrue(cancels, count(cancels, "\"dataPool\"") == 1 && cancels.contains(value("orderId", "4711")) && cancels.contains(value("rejectionReason", "LateDelivery")));
		final String creations = items("CanonicalOrderCreationNotification");
		assertTrue(creations, creations.contains(value("orderId", "4712")) && !creations.contains(value("orderId", "4711")));
		final String entries = items("CanonicalOrderItemCreationNotification");
		// The EDATU of the second item, 20240104, becomes the namedDeliveryDate of an item
		// notification.
		assertTrue(entries, entries.contains(value("entryNumber", "9")) && entries.contains(value("entryNumber", "19")) && entries.contains(value("namedDeliveryDate", "20240104")));

		final TransformationExpressionProcessor spel = context(hub).getBean("transformationExpressionProcessor", TransformationExpressionProcessor.class);
		final CanonicalItem item = CanonicalItem.instantiate("CanonicalOrderCancelNotification");
		// Worked results: entry 9 of order 4711 gives 10; year 2024 with month 02 gives 20240229;
		// express, looked up in the pairs list with default 00, gives 02. 43200000 ms is noon of
		// the first day after the epoch, so the date is 19700101 in any zone within twelve hours
		// of UTC.
		assertEquals("10 20240229 02 19700101", spel.transform(item, "convertOrderEntryNumber('9', '4711') + ' ' + convertValidToDate('2024', '02') + ' '"
				+ " + sapShippingCondition('express', 'standard:01,express:02', '00') + ' ' + abapDate(new java.util.Date(43200000))"));
	}

	@Test
	public void publishesDeliveryAndGoodsIssueNotificationsOfIDocs() throws Exception
	{
		final int port = freePort();
		// Set before start("order-test") so the new hub's export URL targets the import server on
		// the free port.
		System.setProperty("coreadapter.export.url", "http://localhost:" + port + "/platform");
		final HttpServer platform = ImportServer.start(port, "importer", "secret");
		final String hub = start("order-test");
		feed(hub, "SAPIDOC_FEED", "DELIVERY_POOL");
		// A goods issue date of all zeros yields a delivery creation notification, while 20240105
		// yields a goods issue notification.
		assertEquals("200 ", delvry(hub, "501", "00000000"));
		assertEquals("200 ", delvry(hub, "502", "20240105"));
		assertTrue(compose(hub, "DELIVERY_POOL").contains("\"status\":\"SUCCESS\""));
		assertTrue(publish(hub, "DELIVERY_POOL", "PUBLICATION", "CommerceOrderSystem").contains("\"status\":\"SUCCESS\""));
		// A second publication of the same pool finds no canonical items left to publish.
		assertTrue(publish(hub, "DELIVERY_POOL", "PUBLICATION", "CommerceOrderSystem").contains("\"canonicalItemCount\":0"));

		final String stored = call("http://localhost:" + port, "GET", "/items", null, null);
		// The server is stopped before the assertion, so a failing check still leaves the port
		// free.
		platform.stop(0);
		// Requires exactly these two sections, in this order, with one item each, identified by
		// the DOCNUM sent.
		assertTrue(stored, stored.matches("(?s)200 TargetDeliveryCreationNotification: 1 item\\(s\\)\n[^\n]*notificationId=501[^\n]*\n"
				+ "TargetGoodsIssueNotification: 1 item\\(s\\)\n[^\n]*notificationId=502[^\n]*\n"));
	}

	/** Sends the orders of the commerce platform, as RawHybrisOrder entries, to the ERP stand-in. */
	private static void send(final String... entries) throws Exception
	{
		load(base(), "SAPORDER_OUTBOUND_FEED", "RawHybrisOrder", entries);
		assertTrue(compose(base(), "SAPORDER_OUTBOUND_POOL").contains("\"status\":\"SUCCESS\""));
		assertTrue(publish(base(), "SAPORDER_OUTBOUND_POOL", "PUBLICATION", "ErpOrderIDocSystem").contains("\"status\":\"SUCCESS\",\"startTime\""));
	}

	/**
	 * Posts to the given hub a DELVRY03 IDoc whose DOCNUM is the number, with one E1EDT13 date
	 * segment of qualifier 006 that holds the goods issue date.
	 */
	private static String delvry(final String hub, final String number, final String goodsIssueDate) throws Exception
	{
		return call(hub, "POST", "/idoc/receiver/", "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DELVRY03><IDOC BEGIN=\"1\">"
				+ "<EDI_DC40 SEGMENT=\"1\"><DOCNUM>" + number + "</DOCNUM><IDOCTYP>DELVRY03</IDOCTYP></EDI_DC40><E1EDL20 SEGMENT=\"1\"><VBELN>80000001"
				+ "</VBELN><E1EDT13 SEGMENT=\"1\"><QUALF>006</QUALF><ISDD>" + goodsIssueDate + "</ISDD></E1EDT13></E1EDL20></IDOC></DELVRY03>");
	}

	/**
	 * Builds an E1EDP01 item segment. The rejection is raw XML placed after POSEX, so an empty
	 * string means no rejection.
	 */
	private static String item(final String number, final String rejection, final String date)
	{
		return "<E1EDP01 SEGMENT=\"1\"><POSEX>" + number + "</POSEX>" + rejection + "<E1EDP20 SEGMENT=\"1\"><WMENG>1.000</WMENG><EDATU>" + date
				+ "</EDATU></E1EDP20></E1EDP01>";
	}

	private static String orders(final String order, final String items) throws Exception
	{
		// DOCNUM and BELNR both carry the order id.
		return call("POST", "/idoc/receiver/", "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ORDERS05><IDOC BEGIN=\"1\">"
				+ "<EDI_DC40 SEGMENT=\"1\"><DOCNUM>" + order + "</DOCNUM><IDOCTYP>ORDERS05</IDOCTYP></EDI_DC40><E1EDK01 SEGMENT=\"1\"><BELNR>" + order
				+ "</BELNR></E1EDK01>" + items + "</IDOC></ORDERS05>");
	}

	private static String items(final String type) throws Exception
	{
		return call("GET", "/pools/ORDER_POOL/items/" + type, null, null);
	}

	private static String value(final String attribute, final String value)
	{
		// Builds the JSON fragment of an attribute with one value in the empty locale, as item
		// listings render it; it is used to search those answers.
		return "\"" + attribute + "\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"" + value + "\"]}]";
	}
}
