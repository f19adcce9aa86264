/*
 * Starts a separate server for each test with startWith and the settings that switch on one engine
 * option. Each test creates a feed, loads tutorial products, composes and publishes, and then
 * checks the results through REST answers and through row counts. The rows helper queries the
 * server's tables directly through its jdbcTemplate bean, so item statuses and cleanup can be
 * checked even where the REST API does not expose them.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.service.impl.AkkaEnabledCompositionActionHandler;

import java.net.URLEncoder;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The Akka engine, cleanup, in-memory mode and essential data, each on a server of its own started with the
 * settings that switch it on; tutorial products are loaded, composed and published there.
 */
public class EngineOptionsTest extends PipelineTestSupport
{
	/**
	 * Three raw products, P1 to P3, so the tests expect three canonical items and three target
	 * items, one for each productId.
	 */
	private static final String[] PRODUCTS = { "productId=P1,name=Chair,price=10", "productId=P2,name=Table,price=20",
			"productId=P3,name=Lamp,price=5" };

	@Test
	public void composesAndPublishesThroughTheAkkaEngine() throws Exception
	{
		// Under the akka profile, the compositionActionHandler bean must be the actor-enabled
		// handler; the check is made on its class.
		final String hub = startWith("akka-test", "spring.profiles.active=akka");
		assertTrue(context(hub).getBean("compositionActionHandler") instanceof AkkaEnabledCompositionActionHandler);
		feed(hub, "AKKA_FEED", "AKKA_POOL");
		load(hub, "AKKA_FEED", "RawProduct", PRODUCTS);
		// A price for P1 is loaded as a second raw type, so three products plus one price still
		// give the three canonical items counted below.
		load(hub, "AKKA_FEED", "RawPrice", "productId=P1,price=12");
		assertTrue(compose(hub, "AKKA_POOL").contains("\"status\":\"SUCCESS\",\"startTime\""));
		final String items = call(hub, "GET", "/pools/AKKA_POOL/items/CanonicalTutorialProduct", null, null);
		assertTrue(items, items.contains("Chair") && items.contains("Table") && items.contains("Lamp"));
		// a product and its price, of two raw types, compose one canonical item, as the plain engine composes them
		assertEquals(3, rows(hub, "CanonicalItem", "\"status\" = 'SUCCESS'"));
		// The publication reports no errors and three canonical items, and the TargetItem table
		// then holds one row per product.
		assertTrue(publish(hub, "AKKA_POOL", "PUBLICATION", "TutorialFileSystem").contains("\"numberOfErrors\":0,\"canonicalItemCount\":3"));
		assertEquals(3, rows(hub, "TargetItem"));
		// a deletion composes its item on trial only; the actors would have saved it as SUCCESS again
		assertTrue(call(hub, "DELETE", "/data-feeds/AKKA_FEED/types/RawProduct?rawFields=" + URLEncoder.encode("{\"productId\":\"P2\"}", "UTF-8"),
				null, null).startsWith("200 "));
		// Only SUCCESS rows for P2 are counted, so a P2 row in any other status does not fail the
		// check.
		assertEquals(0, rows(hub, "CanonicalItem", "\"integrationkey\" = 'P2' AND \"status\" = 'SUCCESS'"));
	}

	@Test
	public void deletesProcessedArchivedAndPublishedItemsWithCleanupOn() throws Exception
	{
		// All four cleanup switches are on, so raw, canonical, target and publication-status rows
		// can all be removed.
		final String hub = startWith("cleanup-test", "datahub.cleanup.rawitem.enabled=true", "datahub.cleanup.canonicalitem.enabled=true",
				"datahub.cleanup.targetitem.enabled=true", "datahub.cleanup.publisheditems.enabled=true");
		feed(hub, "CLEAN_FEED", "CLEAN_POOL");
		load(hub, "CLEAN_FEED", "RawProduct", PRODUCTS);
		compose(hub, "CLEAN_POOL");
		// Cleanup of raw items is awaited with waitFor rather than asserted right after
		// composition.
		waitFor(() -> rows(hub, "RawItem") == 0);
		// Loading P1 again with new values makes its earlier canonical item outdated, and the next
		// composition marks it ARCHIVED.
		load(hub, "CLEAN_FEED", "RawProduct", "productId=P1,name=Armchair,price=30");
		compose(hub, "CLEAN_POOL");
		assertTrue(rows(hub, "CanonicalItem", "\"status\" = 'ARCHIVED'") > 0);
		publish(hub, "CLEAN_POOL", "PUBLICATION", "TutorialFileSystem");
		// The sum of the four tables reaches zero only after canonical, target and status rows are
		// cleaned up following the publication.
		waitFor(() -> rows(hub, "RawItem") + rows(hub, "CanonicalItem") + rows(hub, "TargetItem") + rows(hub, "CanItemPubStatus") == 0);
	}

	@Test
	public void publishesAutomaticallyAndRetriesInMemoryMode() throws Exception
	{
		// The autopublish setting is written as pool name, a dot, then target system, so composing
		// MEMORY_POOL alone should trigger its publication to TutorialFileSystem.
		final String hub = startWith("memory-test", "datahub.config.mode=IN_MEMORY", "datahub.autopublish.pools=MEMORY_POOL.TutorialFileSystem");
		feed(hub, "MEMORY_FEED", "MEMORY_POOL");
		load(hub, "MEMORY_FEED", "RawProduct", PRODUCTS);
		compose(hub, "MEMORY_POOL");
		// A one-element array lets the lambda hand its last answer out for the assertions that
		// follow.
		final String[] actions = new String[1];
		// Polls until the publication listing holds exactly one RETRY_ITEMS_PUBLICATION action
		// next to the automatic publication.
		waitFor(() -> count(actions[0] = await(hub, "/pools/MEMORY_POOL/publications"), "\"type\":\"RETRY_ITEMS_PUBLICATION\"") == 1);
		assertTrue(actions[0], actions[0].contains("\"type\":\"PUBLICATION\",\"poolName\":\"MEMORY_POOL\",\"status\":\"SUCCESS\"")
				&& actions[0].contains("\"canonicalItemCount\":3"));
		// In this mode, the published items leave no rows in the TargetItem table.
		assertEquals(0, rows(hub, "TargetItem"));
	}

	@Test
	public void importsTheDefaultFeedAsEssentialData() throws Exception
	{
		// Essential-data files matching the pattern are imported at start; the test waits until
		// they have created DEFAULT_FEED with GLOBAL_POOL before loading into it.
		final String hub = startWith("essential-test", "datahub.essentialdata.pattern=essentialdata/*.mcsv");
		waitFor(() -> call(hub, "GET", "/data-feeds/DEFAULT_FEED", null, null).contains("\"poolingStrategy\":\"GLOBAL_POOL\""));
		load(hub, "DEFAULT_FEED", "RawProduct", PRODUCTS);
		// Items loaded into DEFAULT_FEED are expected in the pool named GLOBAL.
		assertTrue(call(hub, "GET", "/pools/GLOBAL/items/RawProduct", null, null).contains("Chair"));
	}

	private static int rows(final String hub, final String table, final String... where)
	{
		// The table name is double-quoted so SQL keeps its mixed case as written. If a where
		// clause is given, it is appended verbatim after WHERE; any further arguments are ignored.
		return context(hub).getBean("jdbcTemplate", JdbcTemplate.class)
				.queryForObject("SELECT COUNT(*) FROM \"" + table + "\"" + (where.length > 0 ? " WHERE " + where[0] : ""), Integer.class);
	}
}
