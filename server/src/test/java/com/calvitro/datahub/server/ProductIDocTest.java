package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvitro.stubs.importserver.ImportServer;

import org.junit.Test;

/**
 * J23: material, class and classification IDocs posted to the IDoc receiver become products, variants, classes and
 * attribute values, which are published as ImpEx to the stand-in commerce platform, with their sales area rows, the
 * configurable material's CPQ categories and the tax.
 */
public class ProductIDocTest extends PipelineTestSupport
{
	private static final String CONTROL = "<EDI_DC40 SEGMENT=\"1\"><DOCNUM>1</DOCNUM><IDOCTYP>%s</IDOCTYP><SNDPRN>ERP</SNDPRN></EDI_DC40>";

	@Test
	public void publishesProductsClassesAndAttributeValuesOfIDocs() throws Exception
	{
		final int port = freePort();
		System.setProperty("coreadapter.export.url", "http://localhost:" + port + "/platform");
		ImportServer.start(port, "importer", "secret");
		final String hub = start("product-test");
		feed(hub, "SAPCONFIGURATION_FEED", "SAPCONFIGURATION_POOL");
		load(hub, "SAPCONFIGURATION_FEED", "RawProductSalesAreaToCatalogMapping", "salesOrganization=1000,distributionChannel=10");
		assertTrue(compose(hub, "SAPCONFIGURATION_POOL").contains("\"status\":\"SUCCESS\""));
		call(hub, "POST", "/data-feeds", JSON, "{\"name\":\"SAPIDOC_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"ERP_POOL\"}");

		assertEquals("200 ", idoc(hub, "CLSMAS04", "<E1KLAHM SEGMENT=\"1\"><CLASS>SHOES</CLASS><KLART>001</KLART>"
				+ "<E1SWORM SEGMENT=\"1\"><KLPOS>01</KLPOS><SPRAS_ISO>EN</SPRAS_ISO><KSCHL>Shoes</KSCHL></E1SWORM>"
				+ "<E1SWORM SEGMENT=\"1\"><KLPOS>01</KLPOS><SPRAS_ISO>DE</SPRAS_ISO><KSCHL>Schuhe</KSCHL></E1SWORM>"
				+ "<E1KSMLM SEGMENT=\"1\"><ATNAM>COLOR</ATNAM></E1KSMLM><E1KSMLM SEGMENT=\"1\"><ATNAM>SIZE</ATNAM></E1KSMLM></E1KLAHM>"));
		assertEquals("200 ", idoc(hub, "MATMAS05", "<E1MARAM SEGMENT=\"1\"><MATNR>P100</MATNR>"
				+ "<E1MAKTM SEGMENT=\"1\"><SPRAS_ISO>EN</SPRAS_ISO><MAKTX>Running shoe</MAKTX></E1MAKTM>"
				+ "<E1MAKTM SEGMENT=\"1\"><SPRAS_ISO>DE</SPRAS_ISO><MAKTX>Laufschuh</MAKTX></E1MAKTM>"
				+ "<E1MVKEM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG></E1MVKEM>"
				+ "<E1MLANM SEGMENT=\"1\"><ALAND>DE</ALAND><TATY1>MWST</TATY1><TAXM1>1</TAXM1></E1MLANM></E1MARAM>"));
		assertEquals("200 ", idoc(hub, "MATMAS05", "<E1MARAM SEGMENT=\"1\"><MATNR>P100-RED</MATNR><SATNR>P100</SATNR>"
				+ "<E1MAKTM SEGMENT=\"1\"><SPRAS_ISO>EN</SPRAS_ISO><MAKTX>Running shoe, red</MAKTX></E1MAKTM>"
				+ "<E1MVKEM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG></E1MVKEM>"
				+ "<E1CUCFG SEGMENT=\"1\"><E1CUINS SEGMENT=\"1\"><CLASS_TYPE>300</CLASS_TYPE></E1CUINS>"
				+ "<E1CUVAL SEGMENT=\"1\"><CHARC>COLOR</CHARC><VALUE>RED</VALUE></E1CUVAL></E1CUCFG></E1MARAM>"));
		assertEquals("200 ", idoc(hub, "MATMAS05", "<E1MARAM SEGMENT=\"1\"><MATNR>KMAT1</MATNR><KZKFG>X</KZKFG>"
				+ "<E1MVKEM SEGMENT=\"1\"><VKORG>1000</VKORG><VTWEG>10</VTWEG></E1MVKEM></E1MARAM>"));
		assertEquals("200 ", idoc(hub, "CLFMAS02", "<E1OCLFM SEGMENT=\"1\"><OBJEK>P100</OBJEK><KLART>001</KLART><MAFID>O</MAFID>"
				+ "<E1KSSKM SEGMENT=\"1\"><CLASS>SHOES</CLASS></E1KSSKM>"
				+ "<E1AUSPM SEGMENT=\"1\"><ATNAM>COLOR</ATNAM><ATWRT>RED</ATWRT></E1AUSPM>"
				+ "<E1AUSPM SEGMENT=\"1\"><ATNAM>SIZE</ATNAM><ATFLV>4.2000000000000000E+01</ATFLV></E1AUSPM></E1OCLFM>"));

		assertTrue(compose(hub, "ERP_POOL").contains("\"status\":\"SUCCESS\""));
		final String published = publish(hub, "ERP_POOL", "PUBLICATION", "CommerceProductSystem");
		assertTrue(published, published.contains("\"status\":\"SUCCESS\",\"startTime\""));

		final String platform = call("http://localhost:" + port, "GET", "/items", null, null);
		// the columns of a stored row come in no fixed order
		assertTrue(platform, platform.contains("code=P100 {") && platform.contains("supercategories(code)=SHOES:ERP_CLASSIFICATION_001:ERP_IMPORT")
				&& platform.contains("name[lang=de]=Laufschuh, name[lang=en]=Running shoe}"));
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

	private static String idoc(final String hub, final String type, final String segments) throws Exception
	{
		return call(hub, "POST", "/idoc/receiver/", "application/xml",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + type + "><IDOC BEGIN=\"1\">" + String.format(CONTROL, type) + segments + "</IDOC></" + type + ">");
	}
}
