package com.calvitro.datahub.server;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.MessageBuilder;

/**
 * Drives the pipeline of a started server: feeds, raw items sent on its input channel, compositions and publications
 * awaited until they end.
 */
public abstract class PipelineTestSupport extends ServerTestSupport
{
	/**
	 * Creates a feed that loads into the named pool.
	 */
	protected static void feed(final String server, final String feed, final String pool) throws Exception
	{
		assertTrue(call(server, "POST", "/data-feeds", JSON, "{\"name\":\"" + feed + "\",\"poolingStrategy\":\"NAMED_POOL\","
				+ "\"poolingCondition\":\"" + pool + "\"}").startsWith("200 "));
	}

	/**
	 * Sends raw items on the channel rawFragmentMessageInputChannel, as extensions do.
	 *
	 * @param rows one item each, as "attribute=value,attribute=value"; a comma followed by a space stays in the value
	 */
	protected static void load(final String server, final String feed, final String type, final String... rows)
	{
		final List<Map<String, String>> items = new ArrayList<>();
		for (final String row : rows)
		{
			final Map<String, String> item = new HashMap<>();
			for (final String pair : row.split(",(?! )"))
			{
				item.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
			items.add(item);
		}
		context(server).getBean("rawFragmentMessageInputChannel", MessageChannel.class)
				.send(MessageBuilder.withPayload(items).setHeader("itemType", type).setHeader("feedName", feed).build());
	}

	/**
	 * Configures in SAPCONFIGURATION_POOL the logical system and the HTTP destination through which IDocs reach the ERP
	 * stand-in on the port (user erpuser, password secret).
	 *
	 * @param logicalSystem the logical system's fields, as "attribute=value,attribute=value"
	 */
	protected static void erpDestination(final String server, final String logicalSystem, final int erpPort) throws Exception
	{
		feed(server, "SAPCONFIGURATION_FEED", "SAPCONFIGURATION_POOL");
		load(server, "SAPCONFIGURATION_FEED", "RawSAPLogicalSystem", logicalSystem + ",httpDestinationPK=ERP_HTTP");
		load(server, "SAPCONFIGURATION_FEED", "RawSAPHTTPDestination", "httpDestinationName=ERP_HTTP,targetURL=http://localhost:" + erpPort
				+ "/idoc,userid=erpuser,password=secret,authenticationType=BASIC_AUTHENTICATION");
		assertTrue(compose(server, "SAPCONFIGURATION_POOL").contains("\"status\":\"SUCCESS\""));
	}

	/**
	 * @return the composition action of the pool, once it has ended
	 */
	protected static String compose(final String server, final String pool) throws Exception
	{
		final String action = call(server, "POST", "/pools/" + pool + "/compositions", JSON, "");
		return await(server, "/pools/" + pool + "/compositions/" + group(action, "\"actionId\":(\\d+)"));
	}

	/**
	 * @param type PUBLICATION or RETRY_ITEMS_PUBLICATION
	 * @return the publication action of the pool to the target systems, once it has ended
	 */
	protected static String publish(final String server, final String pool, final String type, final String... targetSystems)
			throws Exception
	{
		final String action = call(server, "POST", "/pools/" + pool + "/publications", JSON, "{\"type\":\"" + type
				+ "\",\"targetSystemPublications\":[{\"targetSystemName\":\"" + String.join("\"},{\"targetSystemName\":\"", targetSystems)
				+ "\"}]}");
		return await(server, "/pools/" + pool + "/publications/" + group(action, "\"actionId\":(\\d+)"));
	}

	/**
	 * @return the answer to GET path once nothing in it is PENDING or IN_PROGRESS (at most 30 seconds)
	 */
	protected static String await(final String server, final String path) throws Exception
	{
		String answer = null;
		for (int i = 0; i < 300 && (answer == null || answer.contains("PENDING") || answer.contains("IN_PROGRESS")); i++)
		{
			Thread.sleep(100);
			answer = call(server, "GET", path, null, null);
		}
		return answer;
	}

	/**
	 * @return the first group of the first match of the regular expression
	 */
	protected static String group(final String text, final String regex)
	{
		final Matcher matcher = Pattern.compile(regex).matcher(text);
		assertTrue(text, matcher.find());
		return matcher.group(1);
	}

	protected static int count(final String text, final String part)
	{
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/**
	 * @return whether a line of the text holds all the parts, in any order (as the columns of an ImpEx row come)
	 */
	protected static boolean hasLine(final String text, final String... parts)
	{
		return Arrays.stream(text.split("\n")).anyMatch(line -> Arrays.stream(parts).allMatch(line::contains));
	}
}
