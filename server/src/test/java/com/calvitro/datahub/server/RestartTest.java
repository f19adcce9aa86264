package com.calvitro.datahub.server;

import static org.junit.Assert.assertTrue;

import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.composition.DataHubCompositionService;

import org.junit.Test;

/**
 * Pool history and the start-up recovery of queued actions (J9): a server started on the database of another, which
 * left a composition PENDING, runs that composition.
 */
public class RestartTest extends PipelineTestSupport
{
	@Test
	public void listsThePoolHistoryAndResumesAPendingCompositionAfterARestart() throws Exception
	{
		feed(base(), "RESTART_FEED", "RESTART_POOL");
		load(base(), "RESTART_FEED", "RawProduct", "productId=R1,name=Chair");
		compose(base(), "RESTART_POOL");
		publish(base(), "RESTART_POOL", "PUBLICATION", "TestImpExSystem");
		final String history = call("GET", "/pools/RESTART_POOL/pool-history", null, null);
		assertTrue(history, history.matches("200 \\[\\{\"actionId\":\\d+,\"type\":\"PUBLICATION\".*\\},\\{\"actionId\":\\d+,\"type\":\"COMPOSITION\".*"));

		// a composition queued when the server stopped: stored as PENDING, never started
		load(base(), "RESTART_FEED", "RawProduct", "productId=R2,name=Table", "productId=R3,name=Lamp");
		final long pending = context(base()).getBean(DataHubCompositionService.class).initiateCompositionAction(
				context(base()).getBean(DataHubFeedService.class).findPoolByName("RESTART_POOL")).getActionId();

		final String restarted = start("datahub-test");
		final String composition = await(restarted, "/pools/RESTART_POOL/compositions/" + pending);
		assertTrue(composition, composition.contains("\"status\":\"SUCCESS\"") && composition.contains("\"count\":2"));
	}
}
