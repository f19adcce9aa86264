/*
 * Configures K004 as a discount on the shared hub, then posts condition and bonus-buy IDocs and
 * loads one raw condition into PRICING_POOL. It composes the pool once and checks each canonical
 * type there. The IDoc helpers build the whole envelope, and the promotion loops pair index i with
 * bonus buy B<i> and the i-th promotion type.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A COND_A condition posted to the IDoc receiver becomes a price with its dates, one whose condition type is
 * configured as a discount becomes a discount; a WPDBBY bonus buy of each kind becomes its promotion; a RawCondition
 * sent on the channel becomes a price too.
 */
public class PricingIDocTest extends PipelineTestSupport
{
	@Test
	public void composesPricesDiscountsAndPromotionsOfIDocs() throws Exception
	{
		final String hub = base();
		// K004 must be configured as a discount before PRICING_POOL is composed, or its condition
		// would not become a discount.
		feed(hub, "SAPCONFIGURATION_FEED", "SAPCONFIGURATION_POOL");
		load(hub, "SAPCONFIGURATION_FEED", "RawHybrisDiscount", "code=K004");
		assertTrue(compose(hub, "SAPCONFIGURATION_POOL").contains("\"status\":\"SUCCESS\""));
		feed(hub, "SAPIDOC_FEED", "PRICING_POOL");
		// One COND_A04 IDoc with two conditions: PR00 12.50 becomes a price, and K004 -1.00
		// becomes the single discount.
		assertEquals("200 ", idoc("COND_A04", condition("PR00", "12.50") + condition("K004", "-1.00")));
		// Each entry holds BBY_TYPE, CATEG, the E1WPBB06 content and extra E1WPBB04 content.
		// Splitting "%,M,<KOND_PER>10.000</KOND_PER>," with limit -1 keeps the empty fourth field
		// as "" rather than dropping it.
		final String[] kinds = { "%,M,<KOND_PER>100.000</KOND_PER>,<MAT_QUAN>1</MAT_QUAN>", "%,M,<KOND_PER>10.000</KOND_PER>,",
				"R,M,<KOND_VAL>9.990</KOND_VAL>,", "R,C,<KOND_VAL>19.990</KOND_VAL>," };
		for (int i = 0; i < kinds.length; i++)
		{
			final String[] kind = kinds[i].split(",", -1);
			assertEquals("200 ", idoc("WPDBBY01", "<E1WPBB01 SEGMENT=\"1\"><BBYNR>B" + i + "</BBYNR><CATEG>" + kind[1] + "</CATEG><E1WPBB02 SEGMENT=\"1\">"
					+ "<MAT_NR>P1</MAT_NR></E1WPBB02><E1WPBB03 SEGMENT=\"1\"><E1WPBB04 SEGMENT=\"1\"><MAT_NR>P1</MAT_NR>" + kind[3] + "</E1WPBB04></E1WPBB03>"
					+ "<E1WPBB05 SEGMENT=\"1\"><BBY_TYPE>" + kind[0] + "</BBY_TYPE><E1WPBB06 SEGMENT=\"1\">" + kind[2] + "</E1WPBB06></E1WPBB05></E1WPBB01>"));
		}
		// Bonus buy B4, marked DELE, is expected to become the one generic
		// CanonicalProductPromotion, the fifth entry in promotions.
		assertEquals("200 ", idoc("WPDBBY01", "<E1WPBB01 SEGMENT=\"1\"><BBYNR>B4</BBYNR><AENDKENNZ>DELE</AENDKENNZ></E1WPBB01>"));
		// A raw condition for P2, with its fields named by their segment path, adds the second
		// price (3) and carries an empty deleted value.
		load(hub, "SAPIDOC_FEED", "RawCondition", "E1KOMG-KSCHL=PR00,E1KOMG-MATNR=P2,E1KOMG-VKORG=1000,E1KOMG-VTWEG=10,E1KOMG-E1KONH-E1KONP-KBETR=3");
		assertTrue(compose(hub, "PRICING_POOL").contains("\"status\":\"SUCCESS\""));

		final String prices = items("CanonicalPrice");
		// Exactly two prices exist, PR00 for P1 and the one for P2, so the K004 condition became a
		// discount only.
		assertEquals(prices, 2, count(prices, "\"type\":\"CanonicalPrice\""));
		assertTrue(prices, prices.contains(value("price", "12.50")) && prices.contains(value("startDate", "20200101"))
				&& prices.contains(value("endDate", "99991231")) && prices.contains(value("price", "3")) && prices.contains(value("deleted", "")));
		final String discounts = items("CanonicalDiscount");
		assertTrue(discounts, count(discounts, "\"type\":\"CanonicalDiscount\"") == 1 && discounts.contains(value("value", "-1.00")));
		final String[] promotions = { "CanonicalProductBOGOF", "CanonicalProductPercentageDiscount", "CanonicalProductFixedPrice", "CanonicalProductBundle",
				"CanonicalProductPromotion" };
		for (int i = 0; i < promotions.length; i++)
		{
			final String promotion = items(promotions[i]);
			assertTrue(promotion, count(promotion, "\"type\":\"" + promotions[i] + "\"") == 1 && promotion.contains(value("promotionId", "B" + i)));
		}
	}

	/**
	 * Builds one E1KOMG condition for material P1. Its DATAB 20200101 and DATBI 99991231 become
	 * the price's startDate and endDate.
	 */
	private static String condition(final String type, final String amount)
	{
		return "<E1KOMG SEGMENT=\"1\"><KSCHL>" + type + "</KSCHL><VKORG>1000</VKORG><VTWEG>10</VTWEG><MATNR>P1</MATNR><E1KONH SEGMENT=\"1\">"
				+ "<DATAB>20200101</DATAB><DATBI>99991231</DATBI><E1KONP SEGMENT=\"1\"><KBETR>" + amount + "</KBETR><KONWA>EUR</KONWA></E1KONP></E1KONH></E1KOMG>";
	}

	private static String idoc(final String type, final String segments) throws Exception
	{
		// Every IDoc is sent with DOCNUM 1.
		return call("POST", "/idoc/receiver/", "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + type + "><IDOC BEGIN=\"1\">"
				+ "<EDI_DC40 SEGMENT=\"1\"><DOCNUM>1</DOCNUM><IDOCTYP>" + type + "</IDOCTYP></EDI_DC40>" + segments + "</IDOC></" + type + ">");
	}

	private static String items(final String type) throws Exception
	{
		return call("GET", "/pools/PRICING_POOL/items/" + type, null, null);
	}

	private static String value(final String attribute, final String value)
	{
		// Builds the JSON fragment of an attribute with one value in the empty locale, used to
		// search the item listings.
		return "\"" + attribute + "\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"" + value + "\"]}]";
	}
}
