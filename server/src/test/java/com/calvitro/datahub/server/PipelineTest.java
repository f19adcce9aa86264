/*
 * Runs load, composition and publication on the shared hub, with a separate feed and pool for each
 * test so their items never mix. Each test loads raw products and sometimes prices, composes them,
 * and checks the REST answers, the CSV file in the working directory or the ImpEx file under
 * target/impex. The tests that change shared beans (the test adapter's result and the adapter
 * registry) undo the change in a finally block, so later tests on the same hub see the normal
 * setup. The DevNull test publishes without the shared publish helper, because that publication
 * never leaves IN_PROGRESS.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.adapter.impl.DefaultAdapterServiceRegistry;
import com.calvitro.datahub.test.HybrisTestTargetAdapter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Runs the pipeline jobs on the tutorial extension: raw products and prices are loaded, composed into
 * canonical products and published to the tutorial's CSV files and the test adapter's ImpEx files.
 */
public class PipelineTest extends PipelineTestSupport
{
	/**
	 * The spaces around " Table " must be trimmed by composition, as the "Table" checks show. P3
	 * gets no price, so its CSV row ends with an empty price column.
	 */
	private static final String[] PRODUCTS = { "productId=P1,name=Chair", "productId=P2,name= Table ", "productId=P3,name=Lamp" };
	private static final String[] PRICES = { "productId=P1,price=12", "productId=P2,price=20" };

	@Test
	public void loadsRawItemsSentOnTheChannelIntoThePoolOfTheirFeed() throws Exception
	{
		feed(base(), "LOAD_FEED", "LOAD_POOL");
		load(base(), "LOAD_FEED", "RawProduct", PRODUCTS);
		// Each load call is one data load, so this test makes three: the three products in one,
		// then each price in its own.
		load(base(), "LOAD_FEED", "RawPrice", PRICES[0]);
		load(base(), "LOAD_FEED", "RawPrice", PRICES[1]);
		final String loads = call("GET", "/data-feeds/data-loads?pageSize=100", null, null);
		assertTrue(loads, loads.contains("\"name\":\"LOAD_FEED\"") && loads.contains("\"status\":\"COMPLETE\",\"message\":null,\"count\":3"));
		// pages count from 0: page 1 of size 2 holds the third and fourth loads
		final List<String> ids = values(loads, "actionId");
		// Math.min guards against a list shorter than four entries.
		assertEquals(ids.subList(2, Math.min(4, ids.size())), values(call("GET", "/data-feeds/data-loads?pageNumber=1&pageSize=2", null, null), "actionId"));
		// Not yet composed, so all three raw products are still PENDING.
		assertEquals(3, count(call("GET", "/pools/LOAD_POOL/items/RawProduct", null, null), "\"status\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"PENDING\"]"));
		assertEquals(2, count(call("GET", "/pools/LOAD_POOL/items/RawPrice", null, null), "\"type\":\"RawPrice\""));
	}

	@Test
	public void composesProductsAndPricesAndListsTheErrorOfAProductWithoutKey() throws Exception
	{
		feed(base(), "COMPOSE_FEED", "COMPOSE_POOL");
		load(base(), "COMPOSE_FEED", "RawProduct", PRODUCTS);
		// Has no productId, so composition ends COMPLETE_W_ERRORS with one INVALID_PRIMARY_KEY
		// error and an empty integration key, while the other three products still succeed.
		load(base(), "COMPOSE_FEED", "RawProduct", "name=Nameless");
		load(base(), "COMPOSE_FEED", "RawPrice", PRICES);
		final String composition = compose(base(), "COMPOSE_POOL");
		assertTrue(composition, composition.contains("\"status\":\"COMPLETE_W_ERRORS\""));
		final String products = call("GET", "/pools/COMPOSE_POOL/items/CanonicalTutorialProduct?status=SUCCESS", null, null);
		assertEquals(products, 3, count(products, "\"type\":\"CanonicalTutorialProduct\""));
		assertTrue(products, products.contains("[\"Table\"]") && products.contains("[\"20\"]"));
		final String errors = call("GET", "/pools/COMPOSE_POOL/compositions/" + group(composition, "\"actionId\":(\\d+)") + "/errors", null, null);
		// Matches the whole answer, so the list must hold exactly one error.
		assertTrue(errors, errors.matches("200 \\[\\{\"code\":null,\"message\":\"INVALID_PRIMARY_KEY\",.*\"integrationKey\":\"\",\"itemType\":\"CanonicalTutorialProduct\"}]"));
	}

	@Test
	public void publishesProductsToTheTutorialCsvFile() throws Exception
	{
		feed(base(), "CSV_FEED", "CSV_POOL");
		load(base(), "CSV_FEED", "RawProduct", PRODUCTS);
		load(base(), "CSV_FEED", "RawPrice", PRICES);
		compose(base(), "CSV_POOL");
		final String publication = publish(base(), "CSV_POOL", "PUBLICATION", "TutorialFileSystem");
		assertTrue(publication, publication.contains("\"status\":\"SUCCESS\",\"startTime\"") && publication.contains("\"canonicalItemCount\":3"));
		final String id = group(publication, "\"publicationId\":(\\d+)");
		final String items = call("GET", "/target-system-publications/" + id + "/items/TutorialProduct", null, null);
		assertEquals(3, count(items, "\"type\":\"TutorialProduct\""));
		assertEquals(3, count(call("GET", "/target-system-publications/" + id + "/item-statuses?status=SUCCESS", null, null), "\"status\":\"SUCCESS\""));
		assertEquals("200 []", call("GET", "/target-system-publications/" + id + "/errors", null, null));
		final String content = takeTutorialCsv(items);
		// P3 has no price, so its row is "P3,Lamp," followed straight by the line break.
		assertTrue(content, content.startsWith("code,name,price") && content.contains("P1,Chair,12") && content.contains("P2,Table,20")
				&& content.contains("P3,Lamp,\n"));
	}

	@Test
	public void quotesATutorialCsvValueWithACommaOrAQuote() throws Exception
	{
		feed(base(), "QUOTED_CSV_FEED", "QUOTED_CSV_POOL");
		// The row is split only at commas not followed by a space, so "Chair, \"oak\"" stays one
		// name. The CSV quotes it and doubles the inner quotes: "Chair, ""oak""".
		load(base(), "QUOTED_CSV_FEED", "RawProduct", "productId=P9,name=Chair, \"oak\"");
		compose(base(), "QUOTED_CSV_POOL");
		final String id = group(publish(base(), "QUOTED_CSV_POOL", "PUBLICATION", "TutorialFileSystem"), "\"publicationId\":(\\d+)");
		final String items = call("GET", "/target-system-publications/" + id + "/items/TutorialProduct", null, null);
		final String content = takeTutorialCsv(items);
		assertTrue(content, content.contains("\nP9,\"Chair, \"\"oak\"\"\","));
	}

	@Test
	public void republishesItemsThatTheTargetSystemFailed() throws Exception
	{
		feed(base(), "RETRY_FEED", "RETRY_POOL");
		load(base(), "RETRY_FEED", "RawProduct", PRODUCTS);
		compose(base(), "RETRY_POOL");
		final HybrisTestTargetAdapter adapter = context(base()).getBean(HybrisTestTargetAdapter.class);
		// Makes the test adapter report failure, so all three items end with FAILURE status.
		adapter.setReturnSuccess(false);
		try
		{
			final String failed = publish(base(), "RETRY_POOL", "PUBLICATION", "TestImpExSystem");
			final String id = group(failed, "\"publicationId\":(\\d+)");
			assertTrue(failed, failed.contains("\"status\":\"FAILURE\""));
			assertEquals(3, count(call("GET", "/target-system-publications/" + id + "/item-statuses?status=FAILURE", null, null), "\"status\":\"FAILURE\""));
		}
		finally
		{
			// Restored in finally, so a failed assertion cannot leave later publications to this
			// adapter failing.
			adapter.setReturnSuccess(true);
		}
		// RETRY_ITEMS_PUBLICATION publishes the three failed items again, and now they succeed.
		final String retry = publish(base(), "RETRY_POOL", "RETRY_ITEMS_PUBLICATION", "TestImpExSystem");
		assertTrue(retry, retry.contains("\"type\":\"RETRY_ITEMS_PUBLICATION\"") && retry.contains("\"status\":\"SUCCESS\",\"startTime\"")
				&& retry.contains("\"canonicalItemCount\":3"));
	}

	@Test
	public void failsOnlyThePublicationToATargetSystemWhoseAdapterIsGone() throws Exception
	{
		feed(base(), "GONE_FEED", "GONE_POOL");
		load(base(), "GONE_FEED", "RawProduct", PRODUCTS);
		compose(base(), "GONE_POOL");
		final DefaultAdapterServiceRegistry registry = context(base()).getBean(DefaultAdapterServiceRegistry.class);
		final AdapterService adapter = registry.findAdapterService("TutorialFile");
		// Takes TutorialFile out of the registry's adapter types; the saved adapter is added back
		// in finally.
		registry.findAllAdapterTypes().remove("TutorialFile");
		try
		{
			// One publication to two target systems: only the system whose adapter is gone fails,
			// and the other still succeeds.
			final String publication = publish(base(), "GONE_POOL", "PUBLICATION", "TutorialFileSystem", "TestImpExSystem");
			assertTrue(publication, publication.contains("\"targetSystemName\":\"TutorialFileSystem\",\"poolName\":\"GONE_POOL\",\"status\":\"FAILURE\"")
					&& publication.contains("\"targetSystemName\":\"TestImpExSystem\",\"poolName\":\"GONE_POOL\",\"status\":\"SUCCESS\""));
		}
		finally
		{
			registry.addAdapterService(adapter);
		}
	}

	@Test
	public void showsItemsAndDeletesThemByPoolAndByFeed() throws Exception
	{
		feed(base(), "ITEMS_FEED", "ITEMS_POOL");
		load(base(), "ITEMS_FEED", "RawProduct", PRODUCTS);
		compose(base(), "ITEMS_POOL");
		// Takes the id of the first raw product in the pool. After composition its status is
		// PROCESSED, and it links to its canonical item by a /canonical-items/ path.
		final String raw = call("GET", "/raw-items/" + group(call("GET", "/pools/ITEMS_POOL/items/RawProduct", null, null), "\"id\":(\\d+)"), null, null);
		assertTrue(raw, raw.contains("[\"PROCESSED\"]"));
		final String canonical = call("GET", "/canonical-items/" + group(raw, "/canonical-items/(\\d+)"), null, null);
		assertTrue(canonical, canonical.startsWith("200 {") && canonical.contains("[\"SUCCESS\"]"));
		// The key fields are JSON and must be URL-encoded in the query.
		assertEquals("200 {\"numberProcessed\":1}", call("DELETE", "/pools/ITEMS_POOL/items/CanonicalTutorialProduct?keyFields="
				+ URLEncoder.encode("{\"productId\":\"P2\"}", "UTF-8"), null, null));
		// Deleting raw P3 from the feed also marks its canonical item DELETED, so two deleted
		// canonical items are expected: P2 and P3.
		assertEquals("200 {\"numberProcessed\":1}", call("DELETE", "/data-feeds/ITEMS_FEED/types/RawProduct?rawFields="
				+ URLEncoder.encode("{\"productId\":\"P3\"}", "UTF-8"), null, null));
		final String deleted = call("GET", "/pools/ITEMS_POOL/items/CanonicalTutorialProduct?status=DELETED", null, null);
		assertTrue(deleted, count(deleted, "\"type\":\"CanonicalTutorialProduct\"") == 2 && deleted.contains("[\"P2\"]") && deleted.contains("[\"P3\"]"));
	}

	@Test
	public void publishesProductsToTheTestAdapterImpExFile() throws Exception
	{
		feed(base(), "IMPEX_FEED", "IMPEX_POOL");
		load(base(), "IMPEX_FEED", "RawProduct", PRODUCTS);
		compose(base(), "IMPEX_POOL");
		final String publication = publish(base(), "IMPEX_POOL", "PUBLICATION", "TestImpExSystem");
		assertTrue(publication, publication.contains("\"status\":\"SUCCESS\",\"startTime\"") && publication.contains("\"canonicalItemCount\":3"));
		final String items = call("GET", "/target-system-publications/" + group(publication, "\"publicationId\":(\\d+)") + "/items/TestProduct", null, null);
		// The prefix ends with "-", so an id such as 1 cannot also match a file named with 12.
		final String name = "TestImpExSystem_" + group(publication, "\"actionId\":(\\d+)") + "-"
				+ group(items, "\"targetSystemPublication\",\"attributeValues\":\\[\\{\"locale\":\"\",\"value\":\\[\"(\\d+)") + "-";
		try (Stream<Path> files = Files.list(Paths.get("target/impex")))
		{
			// get() throws if no file with that prefix exists; the file is deleted after reading.
			final Path impex = files.filter(f -> f.getFileName().toString().startsWith(name)).findFirst().get();
			final String content = new String(Files.readAllBytes(impex), StandardCharsets.UTF_8);
			Files.delete(impex);
			// the columns come in no fixed order
			assertTrue(content, hasLine(content, "INSERT Product;;", ";code[unique=true]", ";name", ";price") && hasLine(content, ";P1", ";Chair", ";<ignore>"));
		}
	}

	@Test
	public void handsPublicationsToTheDevNullAdapterWhichNeverCompletesThem() throws Exception
	{
		// Registers, at runtime, a target system of type DevNull that maps the canonical productId
		// to code.
		assertEquals("200 ", call("POST", "/extensions", "application/xml", "<extension name=\"devnull\"><targetSystems><targetSystem>"
				+ "<name>NowhereSystem</name><type>DevNull</type><exportURL>nowhere</exportURL><targetItems><item><type>NowhereProduct</type>"
				+ "<canonicalItemSource>CanonicalTutorialProduct</canonicalItemSource><attributes><attribute><name>code</name>"
				+ "<transformationExpression>productId</transformationExpression></attribute></attributes></item></targetItems>"
				+ "</targetSystem></targetSystems></extension>"));
		feed(base(), "NULL_FEED", "NULL_POOL");
		load(base(), "NULL_FEED", "RawProduct", PRODUCTS);
		compose(base(), "NULL_POOL");
		// Posted directly instead of through publish, whose polling would wait its full 30 seconds
		// because this publication stays IN_PROGRESS.
		final String action = call("POST", "/pools/NULL_POOL/publications", JSON, "{\"type\":\"PUBLICATION\",\"targetSystemPublications\":[{\"targetSystemName\":\"NowhereSystem\"}]}");
		final String path = "/pools/NULL_POOL/publications/" + group(action, "\"actionId\":(\\d+)");
		// Waits until the publication has counted its three items, and then requires it to still
		// be IN_PROGRESS.
		waitFor(() -> call("GET", path, null, null).contains("\"canonicalItemCount\":3"));
		final String publication = call("GET", path, null, null);
		assertTrue(publication, publication.contains("\"status\":\"IN_PROGRESS\",\"startTime\"") && publication.contains("\"canonicalItemCount\":3"));
	}

	/**
	 * @return the text of the tutorial CSV file that the TutorialProduct items of the answer were written to; the file is
	 *         deleted
	 */
	private static String takeTutorialCsv(final String items) throws Exception
	{
		// The file sits in the working directory and is named after the target system publication
		// id taken from the items answer.
		final Path csv = Paths.get("TutorialFileSystem_" + group(items, "\"targetSystemPublication\",\"attributeValues\":\\[\\{\"locale\":\"\",\"value\":\\[\"(\\d+)")
				+ "_TutorialProduct.csv");
		final String content = new String(Files.readAllBytes(csv), StandardCharsets.UTF_8);
		Files.delete(csv);
		return content;
	}
}
