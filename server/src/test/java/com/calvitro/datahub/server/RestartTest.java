package com.calvitro.datahub.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.composition.DataHubCompositionService;

import java.io.File;

import org.junit.Test;

/**
 * Pool history and the start-up recovery of queued actions: a server stopped on its file database keeps what it
 * committed, and started again on it, runs the composition it left PENDING.
 */
public class RestartTest extends PipelineTestSupport
{
	@Test
	public void listsThePoolHistoryAndResumesAPendingCompositionAfterARestart() throws Exception
	{
		final String directory = "target/restart-test-" + System.currentTimeMillis();
		final String database = "jdbc:hsqldb:file:" + directory + "/datahub;hsqldb.tx=mvcc";
		final String hub = start(database);
		feed(hub, "RESTART_FEED", "RESTART_POOL");
		load(hub, "RESTART_FEED", "RawProduct", "productId=R1,name=Chair");
		compose(hub, "RESTART_POOL");
		publish(hub, "RESTART_POOL", "PUBLICATION", "TestImpExSystem");
		final String history = call(hub, "GET", "/pools/RESTART_POOL/pool-history", null, null);
		assertTrue(history, history.matches("200 \\[\\{\"actionId\":\\d+,\"type\":\"PUBLICATION\".*\\},\\{\"actionId\":\\d+,\"type\":\"COMPOSITION\".*"));

		// a composition queued when the server stopped: stored as PENDING, never started
		load(hub, "RESTART_FEED", "RawProduct", "productId=R2,name=Table", "productId=R3,name=Lamp");
		final long pending = context(hub).getBean(DataHubCompositionService.class).initiateCompositionAction(
				context(hub).getBean(DataHubFeedService.class).findPoolByName("RESTART_POOL")).getActionId();
		stop(hub);
		assertFalse("the database is shut down", new File(directory, "datahub.lck").exists());

		final String restarted = start(database);
		final String composition = await(restarted, "/pools/RESTART_POOL/compositions/" + pending);
		assertTrue(composition, composition.contains("\"status\":\"SUCCESS\"") && composition.contains("\"count\":2"));
		assertTrue(call(restarted, "GET", "/pools/RESTART_POOL/pool-history", null, null).contains("\"type\":\"PUBLICATION\""));
	}
}
