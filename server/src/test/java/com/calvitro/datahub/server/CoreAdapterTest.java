package com.calvitro.datahub.server;

import static org.junit.Assert.assertTrue;

import com.calvitro.stubs.importserver.ImportServer;
import com.sun.net.httpserver.HttpServer;

import java.io.StringWriter;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.MessageBuilder;

/**
 * J16: tutorial products published by the core adapter as ImpEx to the stand-in commerce platform, which fetches the
 * rows from /core-publications and reports the result there; with the platform down the publication fails.
 */
public class CoreAdapterTest extends ServerTestSupport
{
	private static final String DONE = "(?s).*\"status\":\"(SUCCESS|FAILURE|COMPLETE_W_ERRORS)\".*";

	@Test
	public void publishesImpexToThePlatformAndFailsWhenItIsDown() throws Exception
	{
		final int port;
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		System.setProperty("coreadapter.export.url", "http://localhost:" + port + "/platform");
		final HttpServer platform = ImportServer.start(port, "importer", "secret");
		final String hub = start("coreadapter-test");
		call(hub, "POST", "/data-feeds", JSON, "{\"name\":\"CORE_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"CORE_POOL\"}");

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
		final Map<String, String> product = new HashMap<>();
		product.put("productId", productId);
		product.put("name", name);
		product.put("price", "1.50");
		context(hub).getBean("rawFragmentMessageInputChannel", MessageChannel.class).send(MessageBuilder
				.withPayload(Collections.singletonList(product)).setHeader("itemType", "RawProduct").setHeader("feedName", "CORE_FEED").build());
		await(hub, "/pools/CORE_POOL/compositions/" + actionId(call(hub, "POST", "/pools/CORE_POOL/compositions", JSON, "")));
		return await(hub, "/pools/CORE_POOL/publications/" + actionId(call(hub, "POST", "/pools/CORE_POOL/publications", JSON,
				"{\"type\":\"PUBLICATION\",\"targetSystemPublications\":[{\"targetSystemName\":\"CommerceCoreSystem\"}]}")));
	}

	private static String actionId(final String answer)
	{
		return answer.replaceFirst("(?s)^200 \\{\"actionId\":(\\d+).*", "$1");
	}

	private static String await(final String hub, final String path) throws Exception
	{
		String answer = "";
		for (int i = 0; i < 100 && !answer.matches(DONE); i++)
		{
			Thread.sleep(200);
			answer = call(hub, "GET", path, null, null);
		}
		return answer;
	}
}
