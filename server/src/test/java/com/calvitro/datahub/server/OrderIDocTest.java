package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.spel.TransformationExpressionProcessor;
import com.calvitro.stubs.importserver.ImportServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/**
 * J21: an order IDoc posted to the IDoc receiver becomes an order cancel notification when the ERP system rejected an
 * item, else an order creation notification with item creation notifications; the order SpEL methods are known to the
 * transformations. A delivery IDoc reaches the stand-in commerce platform as a delivery creation notification, or, with
 * a goods issue date, as a goods issue notification.
 */
public class OrderIDocTest extends PipelineTestSupport
{
	@Test
	public void composesOrderNotificationsOfIDocs() throws Exception
	{
		final String hub = base();
		feed(hub, "SAPIDOC_FEED", "ORDER_POOL");
		assertEquals("200 ", orders("4711", item("000010", "<ABGRU>01</ABGRU>", "20240105")));
		assertEquals("200 ", orders("4712", item("000010", "", "20240103") + item("000020", "", "20240104")));
		assertTrue(compose(hub, "ORDER_POOL").contains("\"status\":\"SUCCESS\""));

		final String cancels = items("CanonicalOrderCancelNotification");
		assertTrue(cancels, count(cancels, "\"dataPool\"") == 1 && cancels.contains(value("orderId", "4711")) && cancels.contains(value("rejectionReason", "LateDelivery")));
		final String creations = items("CanonicalOrderCreationNotification");
		assertTrue(creations, count(creations, "\"dataPool\"") == 1 && creations.contains(value("orderId", "4712")));
		final String entries = items("CanonicalOrderItemCreationNotification");
		assertTrue(entries, count(entries, "\"dataPool\"") == 2 && entries.contains(value("entryNumber", "19")) && entries.contains(value("namedDeliveryDate", "20240104")));

		final TransformationExpressionProcessor spel = context(hub).getBean("transformationExpressionProcessor", TransformationExpressionProcessor.class);
		final CanonicalItem item = CanonicalItem.instantiate("CanonicalOrderCancelNotification");
		assertEquals("10 20240229 02 19700101", spel.transform(item, "convertOrderEntryNumber('9', '4711') + ' ' + convertValidToDate('2024', '02') + ' '"
				+ " + sapShippingCondition('express', 'standard:01,express:02', '00') + ' ' + abapDate(new java.util.Date(43200000))"));
	}

	@Test
	public void publishesDeliveryAndGoodsIssueNotificationsOfIDocs() throws Exception
	{
		final int port = freePort();
		System.setProperty("coreadapter.export.url", "http://localhost:" + port + "/platform");
		final HttpServer platform = ImportServer.start(port, "importer", "secret");
		final String hub = start("order-test");
		feed(hub, "SAPIDOC_FEED", "DELIVERY_POOL");
		assertEquals("200 ", delvry(hub, "501", "00000000"));
		assertEquals("200 ", delvry(hub, "502", "20240105"));
		assertTrue(compose(hub, "DELIVERY_POOL").contains("\"status\":\"SUCCESS\""));
		assertTrue(publish(hub, "DELIVERY_POOL", "PUBLICATION", "CommerceOrderSystem").contains("\"status\":\"SUCCESS\""));
		assertTrue(publish(hub, "DELIVERY_POOL", "PUBLICATION", "CommerceOrderSystem").contains("\"canonicalItemCount\":0"));

		final String stored = call("http://localhost:" + port, "GET", "/items", null, null);
		platform.stop(0);
		assertTrue(stored, stored.matches("(?s)200 TargetDeliveryCreationNotification: 1 item\\(s\\)\n[^\n]*notificationId=501[^\n]*\n"
				+ "TargetGoodsIssueNotification: 1 item\\(s\\)\n[^\n]*notificationId=502[^\n]*\n"));
	}

	private static String delvry(final String hub, final String number, final String goodsIssueDate) throws Exception
	{
		return call(hub, "POST", "/idoc/receiver/", "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><DELVRY03><IDOC BEGIN=\"1\">"
				+ "<EDI_DC40 SEGMENT=\"1\"><DOCNUM>" + number + "</DOCNUM><IDOCTYP>DELVRY03</IDOCTYP></EDI_DC40><E1EDL20 SEGMENT=\"1\"><VBELN>80000001"
				+ "</VBELN><E1EDT13 SEGMENT=\"1\"><QUALF>006</QUALF><ISDD>" + goodsIssueDate + "</ISDD></E1EDT13></E1EDL20></IDOC></DELVRY03>");
	}

	private static String item(final String number, final String rejection, final String date)
	{
		return "<E1EDP01 SEGMENT=\"1\"><POSEX>" + number + "</POSEX>" + rejection + "<E1EDP20 SEGMENT=\"1\"><WMENG>1.000</WMENG><EDATU>" + date
				+ "</EDATU></E1EDP20></E1EDP01>";
	}

	private static String orders(final String order, final String items) throws Exception
	{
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
		return "\"" + attribute + "\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"" + value + "\"]}]";
	}
}
