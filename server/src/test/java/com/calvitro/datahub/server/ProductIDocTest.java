/*
 * Drives IDoc XML through the server's /idoc/receiver/ endpoint and checks what composition and
 * publication make of it. Each IDoc is wrapped by idoc in its type's root element and an IDOC
 * element, with the control record built from CONTROL, and the receiver answers 200 when it takes
 * the IDoc. Publication goes to an ImportServer started on a free port, and the tests search its
 * /items listing of received rows as text. Before products are published, salesArea composes the
 * 1000/10 sales area, and a feed maps SAPIDOC_FEED to the pool that is composed afterwards.
 * publishVariant starts a server of its own for each profile, so settings and data stay apart
 * between runs.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvitro.stubs.importserver.ImportServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/**
 * Material, class and classification IDocs posted to the IDoc receiver become products, variants, classes and
 * attribute values, which are published as ImpEx to the stand-in commerce platform, with their sales area rows, the
 * configurable material's CPQ categories and the tax; characteristic IDocs give the type and value list of a variant's
 * values, and stock IDocs become stocks.
 */
public class ProductIDocTest extends PipelineTestSupport
{
	/**
	 * The control record is filled with the IDoc type for each post; DOCNUM and the sender partner
	 * are the same for every IDoc sent here.
	 */
	private static final String CONTROL = "<EDI_DC40 SEGMENT=\"1\"><DOCNUM>1</DOCNUM><IDOCTYP>%s</IDOCTYP><SNDPRN>ERP</SNDPRN></EDI_DC40>";

	@Test
	public void publishesProductsClassesAndAttributeValuesOfIDocs() throws Exception
	{
		final int port = freePort();
		// The export URL must be set before the server starts, because start takes the system
		// properties the caller has set; unlike startWith, this property is not cleared
		// afterwards.
		System.setProperty("coreadapter.export.url", "http://localhost:" + port + "/platform");
		ImportServer.start(port, "importer", "secret");
		// A server of its own rather than base(), so the export URL set above applies to it.
		final String hub = start("product-test");
		salesArea(hub);
		call(hub, "POST", "/data-feeds", JSON, "{\"name\":\"SAPIDOC_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"ERP_POOL\"}");

		// The class IDoc carries names in two languages and the COLOR and SIZE characteristics
		// that the classification IDoc below gives values for.
		assertEquals("200 ", idoc(hub, "CLSMAS04", "<E1KLAHM SEGMENT=\"1\"><CLASS>SHOES</CLASS><KLART>001</KLART>"
				+ "<E1SWORM SEGMENT=\"1\"><KLPOS>01</KLPOS><SPRAS_ISO>EN</SPRAS_ISO><KSCHL>Shoes</KSCHL></E1SWORM>"
				+ "<E1SWORM SEGMENT=\"1\"><KLPOS>01</KLPOS><SPRAS_ISO>DE</SPRAS_ISO><KSCHL>Schuhe</KSCHL></E1SWORM>"
				+ "<E1KSMLM SEGMENT=\"1\"><ATNAM>COLOR</ATNAM></E1KSMLM><E1KSMLM SEGMENT=\"1\"><ATNAM>SIZE</ATNAM></E1KSMLM></E1KLAHM>"));
		// The tax segment's DE, MWST and 1 are joined with hyphens into the sales product's tax
		// DE-MWST-1.
		assertEquals("200 ", idoc(hub, "MATMAS05", "<E1MARAM SEGMENT=\"1\"><MATNR>P100</MATNR>"
				+ "<E1MAKTM SEGMENT=\"1\"><SPRAS_ISO>EN</SPRAS_ISO><MAKTX>Running shoe</MAKTX></E1MAKTM>"
				+ "<E1MAKTM SEGMENT=\"1\"><SPRAS_ISO>DE</SPRAS_ISO><MAKTX>Laufschuh</MAKTX></E1MAKTM>"
				+ "<E1MVKEM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG></E1MVKEM>"
				+ "<E1MLANM SEGMENT=\"1\"><ALAND>DE</ALAND><TATY1>MWST</TATY1><TAXM1>1</TAXM1></E1MLANM></E1MARAM>"));
		// SATNR points to P100, which gives baseProduct(code)=P100, and the configuration
		// segment's COLOR=RED becomes the variant's sales value.
		assertEquals("200 ", idoc(hub, "MATMAS05", "<E1MARAM SEGMENT=\"1\"><MATNR>P100-RED</MATNR><SATNR>P100</SATNR>"
				+ "<E1MAKTM SEGMENT=\"1\"><SPRAS_ISO>EN</SPRAS_ISO><MAKTX>Running shoe, red</MAKTX></E1MAKTM>"
				+ "<E1MVKEM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG></E1MVKEM>"
				+ "<E1CUCFG SEGMENT=\"1\"><E1CUINS SEGMENT=\"1\"><CLASS_TYPE>300</CLASS_TYPE></E1CUINS>"
				+ "<E1CUVAL SEGMENT=\"1\"><CHARC>COLOR</CHARC><VALUE>RED</VALUE></E1CUVAL></E1CUCFG></E1MARAM>"));
		// KZKFG=X is the only difference from a plain material, and the last assertion expects
		// KMAT1 in both the base and the sales CPQ configurable categories.
		assertEquals("200 ", idoc(hub, "MATMAS05", "<E1MARAM SEGMENT=\"1\"><MATNR>KMAT1</MATNR><KZKFG>X</KZKFG>"
				+ "<E1MVKEM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG></E1MVKEM></E1MARAM>"));
		// The SIZE value arrives as a float in exponent form, 4.2000000000000000E+01, and is
		// expected to be published as 42.
		assertEquals("200 ", idoc(hub, "CLFMAS02", "<E1OCLFM SEGMENT=\"1\"><OBJEK>P100</OBJEK><KLART>001</KLART><MAFID>O</MAFID>"
				+ "<E1KSSKM SEGMENT=\"1\"><CLASS>SHOES</CLASS></E1KSSKM>"
				+ "<E1AUSPM SEGMENT=\"1\"><ATNAM>COLOR</ATNAM><ATWRT>RED</ATWRT></E1AUSPM>"
				+ "<E1AUSPM SEGMENT=\"1\"><ATNAM>SIZE</ATNAM><ATFLV>4.2000000000000000E+01</ATFLV></E1AUSPM></E1OCLFM>"));

		assertTrue(compose(hub, "ERP_POOL").contains("\"status\":\"SUCCESS\""));
		// Publishing to the target system CommerceProductSystem sends its ImpEx to the import
		// server, whose rows are read below.
		final String published = publish(hub, "ERP_POOL", "PUBLICATION", "CommerceProductSystem");
		assertTrue(published, published.contains("\"status\":\"SUCCESS\",\"startTime\""));

		final String platform = call("http://localhost:" + port, "GET", "/items", null, null);
		// the columns of a stored row come in no fixed order
		assertTrue(platform, platform.contains("code=P100 {") && platform.contains("supercategories(code)=SHOES:ERP_CLASSIFICATION_001:ERP_IMPORT")
				&& platform.contains("name[lang=de]=Laufschuh, name[lang=en]=Running shoe}"));
		// Two products, P100 and its variant P100-RED, the variant row carrying only its code and
		// base product.
		assertTrue(platform, platform.contains("\nProduct: 2 item(s)") && platform.contains("code=P100-RED {code=P100-RED, baseProduct(code)=P100}"));
		assertTrue(platform, platform.contains("code=SHOES {code=SHOES, name[lang=de]=Schuhe, name[lang=en]=Shoes}"));
		assertTrue(platform, platform.contains("{product(code)=P100, qualifier=COLOR, classificationClass=001, value=RED}"));
		assertTrue(platform, platform.contains("{product(code)=P100, qualifier=SIZE, classificationClass=001, value=42}"));
		assertTrue(platform, platform.contains("\nSalesProduct: 2 item(s)")
				&& platform.contains("{code=P100, salesOrganization=1000, distributionChannel=10, tax=DE-MWST-1}"));
		assertTrue(platform, platform.contains("\nSalesVariant: 1 item(s)") && hasLine(platform, "{", "code=P100-RED", "salesOrganization=1000", "distributionChannel=10"));
		assertTrue(platform, platform.contains("{product=P100, salesOrganization=1000, distributionChannel=10, qualifier=COLOR, value=RED}")
				&& platform.contains("{product=P100, salesOrganization=1000, distributionChannel=10, qualifier=SIZE, value=42}"));
		assertTrue(platform, platform.contains("{product=P100-RED, salesOrganization=1000, distributionChannel=10, qualifier=COLOR, value=RED}"));
		assertTrue(platform, platform.contains("BaseCPQConfigurableCategory: 1 item(s)\n  product=KMAT1 ")
				&& platform.contains("\nSalesCPQConfigurableCategory: 1 item(s)\n  product=KMAT1,"));
	}

	@Test
	public void publishesVariantValuesByTheTypeAndValuesOfTheirCharacteristics() throws Exception
	{
		// With characteristic IDocs received, both profiles must give typed values: SIZE, declared
		// NUM, turns 42.000 into 42, and COLOR, declared CHAR, becomes COLOR_RED.
		for (final String profile : new String[] { "default", "sapproduct" })
		{
			final String platform = publishVariant(profile, true);
			assertTrue(platform, hasLine(platform, "{product=P100-RED", "qualifier=SIZE", "value=42}")
					&& hasLine(platform, "{product=P100-RED", "qualifier=COLOR", "value=COLOR_RED}"));
		}
		// Without characteristic IDocs, the sapproduct profile leaves the variant's values as
		// received: 42.000 and RED.
		final String platform = publishVariant("sapproduct", false);
		assertTrue(platform, hasLine(platform, "{product=P100-RED", "qualifier=SIZE", "value=42.000}")
				&& hasLine(platform, "{product=P100-RED", "qualifier=COLOR", "value=RED}"));
	}

	@Test
	public void composesStocksOfLOISTDIDocs() throws Exception
	{
		final String hub = base();
		feed(hub, "SAPIDOC_FEED", "STOCK_POOL");
		// One stock IDoc with two stock segments is expected to compose into two CanonicalStock
		// rows.
		assertEquals("200 ", idoc(hub, "LOISTD01", "<E1MDSTL SEGMENT=\"1\"><MATNR>12345</MATNR><WERKS>1000</WERKS><LABST>25.000</LABST></E1MDSTL>"
				+ "<E1MDSTL SEGMENT=\"1\"><MATNR>STOCK-A1</MATNR><WERKS>1000</WERKS><LABST>7.000</LABST></E1MDSTL>"));
		// An IDoc root element with no IDOC element inside is refused with a 400 status.
		assertTrue(call(hub, "POST", "/idoc/receiver/", "application/xml", "<LOISTD01></LOISTD01>").startsWith("400 "));
		assertTrue(compose(hub, "STOCK_POOL").contains("\"status\":\"SUCCESS\""));

		final String stocks = call(hub, "GET", "/pools/STOCK_POOL/items/CanonicalStock", null, null);
		// Counting the dataPool markers counts the rows; the numeric material 12345 comes out
		// padded with zeros to 18 digits, while STOCK-A1 keeps its form.
		assertTrue(stocks, count(stocks, "\"dataPool\"") == 2 && stocks.contains("[\"000000000000012345\"]")
				&& stocks.contains("[\"STOCK-A1\"]") && stocks.contains("[\"25.000\"]"));
	}

	/**
	 * Publishes a class with a character and a numeric characteristic, a classified material and a variant with a value
	 * of each, and the characteristics themselves if asked, on a server of the given profile.
	 *
	 * @return the rows the stand-in commerce platform got
	 */
	private static String publishVariant(final String profile, final boolean characteristics) throws Exception
	{
		// Each call gets its own import server, and an in-memory database named by profile and
		// flag, so runs never see each other's rows.
		final int port = freePort();
		final HttpServer platform = ImportServer.start(port, "importer", "secret");
		// startWith clears the profile and export URL properties again once the server has
		// started, so they do not reach servers started later.
		final String hub = startWith("chrmas-" + profile + characteristics, "spring.profiles.active=" + profile,
				"coreadapter.export.url=http://localhost:" + port + "/platform");
		salesArea(hub);
		feed(hub, "SAPIDOC_FEED", "ERP_POOL");
		if (characteristics)
		{
			// COLOR is declared as text with the values RED and BLUE, and SIZE as a number, which
			// is what decides how the variant's values are written.
			assertEquals("200 ", idoc(hub, "CHRMAS05", "<E1CABNM SEGMENT=\"1\"><ATNAM>COLOR</ATNAM><ATFOR>CHAR</ATFOR>"
					+ "<E1CAWNM SEGMENT=\"1\"><ATWRT>RED</ATWRT></E1CAWNM><E1CAWNM SEGMENT=\"1\"><ATWRT>BLUE</ATWRT></E1CAWNM></E1CABNM>"
					+ "<E1CABNM SEGMENT=\"1\"><ATNAM>SIZE</ATNAM><ATFOR>NUM</ATFOR><ATEIN>X</ATEIN></E1CABNM>"));
			final String raw = call(hub, "GET", "/pools/ERP_POOL/items/RawCHRMAS", null, null);
			assertEquals(raw, 3, count(raw, "\"E1CABNM-ATNAM\""));
		}
		assertEquals("200 ", idoc(hub, "CLSMAS04", "<E1KLAHM SEGMENT=\"1\"><CLASS>SHOES</CLASS><KLART>001</KLART>"
				+ "<E1KSMLM SEGMENT=\"1\"><ATNAM>COLOR</ATNAM></E1KSMLM><E1KSMLM SEGMENT=\"1\"><ATNAM>SIZE</ATNAM></E1KSMLM></E1KLAHM>"));
		assertEquals("200 ", idoc(hub, "CLFMAS02", "<E1OCLFM SEGMENT=\"1\"><OBJEK>P100</OBJEK><KLART>001</KLART><MAFID>O</MAFID>"
				+ "<E1KSSKM SEGMENT=\"1\"><CLASS>SHOES</CLASS></E1KSSKM><E1AUSPM SEGMENT=\"1\"><ATNAM>COLOR</ATNAM><ATWRT>RED</ATWRT></E1AUSPM></E1OCLFM>"));
		assertEquals("200 ", idoc(hub, "MATMAS05", "<E1MARAM SEGMENT=\"1\"><MATNR>P100</MATNR><E1MVKEM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG></E1MVKEM></E1MARAM>"));
		assertEquals("200 ", idoc(hub, "MATMAS05", "<E1MARAM SEGMENT=\"1\"><MATNR>P100-RED</MATNR><SATNR>P100</SATNR>"
				+ "<E1MVKEM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG></E1MVKEM>"
				+ "<E1CUCFG SEGMENT=\"1\"><E1CUINS SEGMENT=\"1\"><CLASS_TYPE>300</CLASS_TYPE></E1CUINS>"
				+ "<E1CUVAL SEGMENT=\"1\"><CHARC>COLOR</CHARC><VALUE>RED</VALUE></E1CUVAL>"
				+ "<E1CUVAL SEGMENT=\"1\"><CHARC>SIZE</CHARC><VALUE>42.000</VALUE></E1CUVAL></E1CUCFG></E1MARAM>"));
		assertTrue(compose(hub, "ERP_POOL").contains("\"status\":\"SUCCESS\""));
		final String published = publish(hub, "ERP_POOL", "PUBLICATION", "CommerceProductSystem");
		assertTrue(published, published.contains("\"status\":\"SUCCESS\",\"startTime\""));
		// The hub is stopped before the import server is read, and the import server is stopped
		// only after its items are taken, so neither outlives this call.
		stop(hub);
		final String items = call("http://localhost:" + port, "GET", "/items", null, null);
		platform.stop(0);
		return items;
	}

	/** Composes the sales area 1000/10 into SAPCONFIGURATION_POOL, the area whose sales attributes are published. */
	private static void salesArea(final String hub) throws Exception
	{
		feed(hub, "SAPCONFIGURATION_FEED", "SAPCONFIGURATION_POOL");
		load(hub, "SAPCONFIGURATION_FEED", "RawProductSalesAreaToCatalogMapping", "salesOrganization=1000,distributionChannel=10");
		assertTrue(compose(hub, "SAPCONFIGURATION_POOL").contains("\"status\":\"SUCCESS\""));
	}

	private static String idoc(final String hub, final String type, final String segments) throws Exception
	{
		// The answer is the status code, a blank and the body, which is why callers compare it
		// with "200 ".
		return call(hub, "POST", "/idoc/receiver/", "application/xml",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + type + "><IDOC BEGIN=\"1\">" + String.format(CONTROL, type) + segments + "</IDOC></" + type + ">");
	}
}
