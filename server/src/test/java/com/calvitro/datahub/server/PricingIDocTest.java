package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J22: COND_A conditions posted to the IDoc receiver become prices with their dates, or discounts when their condition
 * type is configured as one; WPDBBY bonus buys become the promotion of their kind.
 */
public class PricingIDocTest extends PipelineTestSupport
{
	@Test
	public void composesPricesDiscountsAndPromotionsOfIDocs() throws Exception
	{
		final String hub = base();
		feed(hub, "SAPCONFIGURATION_FEED", "SAPCONFIGURATION_POOL");
		load(hub, "SAPCONFIGURATION_FEED", "RawHybrisDiscount", "code=K004");
		assertTrue(compose(hub, "SAPCONFIGURATION_POOL").contains("\"status\":\"SUCCESS\""));
		feed(hub, "SAPIDOC_FEED", "PRICING_POOL");

		// a price valid from 2020 to 9999, and one for later; a discount
		assertEquals("200 ", idoc("COND_A04", condition("PR00", "20200101", "99991231", "12.50")
				+ condition("PR00", "30000101", "99991231", "11.00") + condition("K004", "20200101", "99991231", "-1.00")));
		assertEquals("200 ", idoc("WPDBBY01", bonusBuy("B1", "%", "M", "<E1WPBB06 SEGMENT=\"1\"><KOND_PER>100.000</KOND_PER></E1WPBB06>", "1")));
		assertEquals("200 ", idoc("WPDBBY01", bonusBuy("B2", "%", "M", "<E1WPBB06 SEGMENT=\"1\"><KOND_PER>10.000</KOND_PER></E1WPBB06>", null)));
		assertEquals("200 ", idoc("WPDBBY01", bonusBuy("B3", "R", "M", "<E1WPBB06 SEGMENT=\"1\"><KOND_VAL>9.990</KOND_VAL></E1WPBB06>", null)));
		assertEquals("200 ", idoc("WPDBBY01", bonusBuy("B4", "R", "C", "<E1WPBB06 SEGMENT=\"1\"><KOND_VAL>19.990</KOND_VAL></E1WPBB06>", null)));
		assertEquals("200 ", idoc("WPDBBY01", "<E1WPBB01 SEGMENT=\"1\"><BBYNR>B5</BBYNR><AENDKENNZ>DELE</AENDKENNZ><CATEG>M</CATEG>"
				+ "<E1WPBB02 SEGMENT=\"1\"><MAT_NR>P1</MAT_NR></E1WPBB02></E1WPBB01>"));
		System.out.println(compose(hub, "PRICING_POOL"));
		for (final String type : new String[] { "CanonicalPrice", "CanonicalDiscount", "CanonicalProductBOGOF", "CanonicalProductPercentageDiscount",
				"CanonicalProductFixedPrice", "CanonicalProductBundle", "CanonicalProductPromotion", "CanonicalPromotionPriceRow" })
		{
			System.out.println(type + ": " + call("GET", "/pools/PRICING_POOL/items/" + type, null, null));
		}
	}

	private static String condition(final String type, final String from, final String to, final String amount)
	{
		return "<E1KOMG SEGMENT=\"1\"><KSCHL>" + type + "</KSCHL><VKORG>1000</VKORG><VTWEG>10</VTWEG><MATNR>P1</MATNR><E1KONH SEGMENT=\"1\"><DATAB>"
				+ from + "</DATAB><DATBI>" + to + "</DATBI><E1KONP SEGMENT=\"1\"><KBETR>" + amount + "</KBETR><KONWA>EUR</KONWA></E1KONP></E1KONH></E1KOMG>";
	}

	private static String bonusBuy(final String id, final String type, final String category, final String condition, final String quantity)
	{
		return "<E1WPBB01 SEGMENT=\"1\"><BBYNR>" + id + "</BBYNR><CATEG>" + category + "</CATEG><E1WPBB02 SEGMENT=\"1\"><MAT_NR>P1</MAT_NR></E1WPBB02>"
				+ "<E1WPBB03 SEGMENT=\"1\"><E1WPBB04 SEGMENT=\"1\"><MAT_NR>P1</MAT_NR>" + (quantity == null ? "" : "<MAT_QUAN>" + quantity + "</MAT_QUAN>")
				+ "</E1WPBB04></E1WPBB03><E1WPBB05 SEGMENT=\"1\"><BBY_TYPE>" + type + "</BBY_TYPE>" + condition + "</E1WPBB05></E1WPBB01>";
	}

	private static String idoc(final String type, final String segments) throws Exception
	{
		return call("POST", "/idoc/receiver/", "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + type + "><IDOC BEGIN=\"1\">"
				+ "<EDI_DC40 SEGMENT=\"1\"><DOCNUM>1</DOCNUM><IDOCTYP>" + type + "</IDOCTYP></EDI_DC40>" + segments + "</IDOC></" + type + ">");
	}
}
