package com.calvitro.datahub.server;

import static org.junit.Assert.assertTrue;

import com.calvitro.stubs.crm.CrmSoapServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.MessageBuilder;

/**
 * J26: customers and addresses composed by the c4c handlers and replicated as business partners to the stand-in CRM
 * SOAP service; a customer whose address did not arrive is not sent and is reported INCOMPLETE.
 */
public class C4cSoapAdapterTest extends ServerTestSupport
{
	private static int port;

	@BeforeClass
	public static void startCrm() throws Exception
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		CrmSoapServer.main(new String[] { String.valueOf(port) });
		System.setProperty("datahub.c4c.soap.url", "http://localhost:" + port + "/replicate");
	}

	@Test
	public void replicatesCustomersWithTheirAddressesAndReportsIncompleteOnes() throws Exception
	{
		final String hub = start("c4c-test");
		call(hub, "POST", "/data-feeds", JSON, "{\"name\":\"C4C_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"C4C_POOL\"}");
		load(hub, "CustomerRawItem", "customerId=C1,name=Anna Maria Berg,roleCode=CRM000,addresses=A1",
				"customerId=C2,name=Carl Dahl,addresses=B1");
		load(hub, "AddressRawItem", "customerId=C1,addressId=A1,city=Oslo,isDefaultAddress=true,phone1=111,phone2=222");

		final String composition = call(hub, "POST", "/pools/C4C_POOL/compositions", JSON, "");
		await(hub, "/pools/C4C_POOL/compositions/" + id(composition, "actionId"));
		final String action = id(call(hub, "POST", "/pools/C4C_POOL/publications", JSON,
				"{\"targetSystemPublications\":[{\"targetSystemName\":\"C4cSoapSystem\"}]}"), "actionId");
		await(hub, "/pools/C4C_POOL/publications/" + action);
		final String publication = id(call(hub, "GET", "/pools/C4C_POOL/publications/" + action + "/target-system-publications",
				null, null), "publicationId");

		final String partners = call("http://localhost:" + port, "GET", "/partners", null, null);
		assertTrue(partners, partners.contains("\"externalId\":\"C1\"") && !partners.contains("\"C2\""));
		assertTrue(partners, partners.contains("\"givenName\":\"Anna Maria\",\"familyName\":\"Berg\""));
		assertTrue(partners, partners.contains("\"city\":\"Oslo\"") && partners.contains("\"phones\":[\"111\",\"222\"]"));
		final String errors = call(hub, "GET", "/target-system-publications/" + publication + "/errors", null, null);
		assertTrue(errors, errors.matches("(?s).*\"message\":\"INCOMPLETE\".*") && !errors.contains("C1"));
	}

	/**
	 * J19: with the profile c4c-triggers and the shipped settings, a load into C4C_POOL is composed and published to
	 * the c4c extension's target system without a POST.
	 */
	@Test
	public void composesAndPublishesALoadedPoolWithTheTriggers() throws Exception
	{
		System.setProperty("spring.profiles.active", "c4c-triggers");
		final String hub;
		try
		{
			hub = start("c4c-trigger-test");
		}
		finally
		{
			System.clearProperty("spring.profiles.active");
		}
		call(hub, "POST", "/data-feeds", JSON, "{\"name\":\"C4C_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"C4C_POOL\"}");
		load(hub, "AddressRawItem", "customerId=C3,addressId=A3,city=Bergen,isDefaultAddress=true");
		load(hub, "CustomerRawItem", "customerId=C3,name=Eva Lund,addresses=A3");
		String partners = "";
		for (int i = 0; i < 150 && !partners.contains("\"externalId\":\"C3\""); i++)
		{
			Thread.sleep(200);
			partners = call("http://localhost:" + port, "GET", "/partners", null, null);
		}
		assertTrue(partners, partners.contains("\"externalId\":\"C3\"") && partners.contains("\"city\":\"Bergen\""));
	}

	/**
	 * Sends raw items of the type on the hub's input channel; each row is "attribute=value,...".
	 */
	private static void load(final String hub, final String type, final String... rows)
	{
		final List<Map<String, String>> items = new ArrayList<>();
		for (final String row : rows)
		{
			final Map<String, String> item = new HashMap<>();
			for (final String pair : row.split(","))
			{
				item.put(pair.split("=")[0], pair.split("=")[1]);
			}
			items.add(item);
		}
		context(hub).getBean("rawFragmentMessageInputChannel", MessageChannel.class)
				.send(MessageBuilder.withPayload(items).setHeader("itemType", type).setHeader("feedName", "C4C_FEED").build());
	}

	private static String id(final String answer, final String name)
	{
		return answer.replaceAll("(?s).*?\"" + name + "\":(\\d+).*", "$1");
	}

	/**
	 * Waits until the pool action at the path has finished.
	 */
	private static void await(final String hub, final String path) throws Exception
	{
		String state = "";
		for (int i = 0; i < 100 && !state.matches("(?s).*\"status\":\"(SUCCESS|COMPLETE_W_ERRORS|FAILURE)\".*"); i++)
		{
			Thread.sleep(200);
			state = call(hub, "GET", path, null, null);
		}
	}
}
