package com.calvitro.datahub.server;

import static org.junit.Assert.assertTrue;

import com.calvitro.stubs.importserver.ImportServer;
import com.sun.net.httpserver.HttpServer;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * Tutorial products published by the core adapter as ImpEx to the stand-in commerce platform, which fetches the
 * rows from /core-publications and reports the result there; with the platform down the publication fails.
 */
public class CoreAdapterTest extends PipelineTestSupport
{
	@Test
	public void publishesImpexToThePlatformAndFailsWhenItIsDown() throws Exception
	{
		final int port = freePort();
		System.setProperty("coreadapter.export.url", "http://localhost:" + port + "/platform");
		final HttpServer platform = ImportServer.start(port, "importer", "secret");
		final String hub = start("coreadapter-test");
		feed(hub, "CORE_FEED", "CORE_POOL");

		assertTrue(publish(hub, "P1", "Pen; blue").contains("\"status\":\"SUCCESS\""));
		final String stored = call("http://localhost:" + port, "GET", "/items", null, null);
		// the ImpEx columns follow a set of attribute definitions hashed by id, so other extensions' types change their order
		assertTrue(stored, stored.matches("(?s).*code=P1 \\{(?=[^}]*code=P1[,}])(?=[^}]*name=Pen; blue[,}])(?=[^}]*price=1\\.50[,}]).*"));

		platform.stop(0);
		final StringWriter log = new StringWriter();
		final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		Logger.getRootLogger().addAppender(appender);
		assertTrue(publish(hub, "P2", "Ink").contains("\"status\":\"FAILURE\""));
		Logger.getRootLogger().removeAppender(appender);
		assertTrue(log.toString(), log.toString().contains("CommerceCoreSystem at http://localhost:" + port
				+ "/platform is unavailable for target system publication id"));
	}

	/** Loads one product, composes the pool and publishes it to the core adapter's target system. */
	private static String publish(final String hub, final String productId, final String name) throws Exception
	{
		load(hub, "CORE_FEED", "RawProduct", "productId=" + productId + ",name=" + name + ",price=1.50");
		compose(hub, "CORE_POOL");
		return publish(hub, "CORE_POOL", "PUBLICATION", "CommerceCoreSystem");
	}
}
