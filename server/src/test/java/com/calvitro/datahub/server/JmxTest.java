/*
 * Reads and invokes the hub's MBeans through the platform MBean server, under names of the form
 * com.calvitro.datahub:name=…, after loading, composing and publishing three products. invoke
 * turns each read into a JMX operation call, and awaitCount repeats it until the expected count
 * appears. Finally the test suspends the server and checks that new work is refused.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * The JMX beans of the running server, as a JMX client sees them in the platform MBean server: the completion
 * emitters count and notify, and suspendOperations suspends the server.
 */
public class JmxTest extends PipelineTestSupport
{
	private static final MBeanServer JMX = ManagementFactory.getPlatformMBeanServer();

	private static Object invoke(final String name, final String operation, final Object... arguments) throws Exception
	{
		// Every operation used here takes either no argument or one long, and the signature is
		// built to match.
		final String[] signature = arguments.length == 0 ? new String[0] : new String[] { "long" };
		return JMX.invoke(new ObjectName("com.calvitro.datahub:name=" + name), operation, arguments, signature);
	}

	/**
	 * @return the count, once the emitter has received the completion events (at most 10 seconds)
	 */
	private static long awaitCount(final String emitter, final String operation, final long expected) throws Exception
	{
		long count = 0;
		// Asks for the last 600 seconds, retrying every 100 ms up to 100 times; the last count
		// read is returned even if it never matched, so the assertion shows it.
		for (int i = 0; i < 100 && (count = (Long) invoke(emitter, operation, 600L)) != expected; i++)
		{
			Thread.sleep(100);
		}
		return count;
	}

	@Test
	public void countsAndNotifiesCompletionsAndSuspendsOperations() throws Exception
	{
		base();
		final List<String> notifications = new CopyOnWriteArrayList<>();
		// Each notification is recorded as its type followed by its user data; the copy-on-write
		// list allows the listener to add from another thread.
		JMX.addNotificationListener(new ObjectName("com.calvitro.datahub:name=compositionCompletionEmitter"),
				(notification, handback) -> notifications.add(notification.getType() + notification.getUserData()), null, null);
		feed(base(), "JMX_FEED", "JMX_POOL");
		// The third product has no productId, so composition covers 3 items with 1 error, and only
		// 2 items are published.
		load(base(), "JMX_FEED", "RawProduct", "productId=J1,name=Chair", "productId=J2,name=Table", "name=Nameless");
		compose(base(), "JMX_POOL");
		publish(base(), "JMX_POOL", "PUBLICATION", "TestImpExSystem");

		assertEquals(3, awaitCount("dataLoadingCompletionEmitter", "getItemCountForLastXSeconds", 3));
		assertEquals(3, awaitCount("compositionCompletionEmitter", "getItemCountForLastXSeconds", 3));
		assertEquals(1, awaitCount("compositionCompletionEmitter", "getErrorCountForLastXSeconds", 1));
		assertEquals(2, awaitCount("publicationCompletionEmitter", "getItemCountForLastXSeconds", 2));
		// Exactly one composition notification is expected, summing up 3 canonical items and 1
		// error.
		assertEquals("[CompositionCompletion{\"canonicalItems\":3,\"canonicalItemErrors\":1}]", notifications.toString());

		assertEquals("Running", invoke("suspendOperationsProcessController", "getState"));
		invoke("suspendOperationsProcessController", "suspendOperations");
		// Suspension proceeds in the background, so the test polls for up to about 10 s until the
		// state leaves Running.
		for (int i = 0; i < 100 && "Running".equals(invoke("suspendOperationsProcessController", "getState")); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(call("GET", "/status", null, null), call("GET", "/status", null, null).matches("200 (Suspending|ProcessesCompleted)"));
		// While suspended, starting a composition is refused with 503.
		assertTrue(call("POST", "/pools/JMX_POOL/compositions", JSON, "").startsWith("503 "));
	}
}
