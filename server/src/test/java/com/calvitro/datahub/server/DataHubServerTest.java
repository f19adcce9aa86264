/*
 * Drives one started server over HTTP through its status, version, feed, pool, item-type and
 * extension endpoints. Each answer from call is the HTTP status code, a space, then the body, so
 * checks match prefixes such as "200 " or "400 " or look for JSON fragments in the body.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Runs the jobs of the start through the REST API of the started server.
 */
public class DataHubServerTest extends ServerTestSupport
{
	@Test
	public void startsWithStatusAndVersion() throws Exception
	{
		// The version check accepts any single non-blank token after the label, so no particular
		// version string is assumed.
		assertEquals("200 Running", call("GET", "/status", null, null));
		assertTrue(call("GET", "/version", null, null).matches("200 Data Hub version: \\S+"));
	}

	@Test
	public void createsListsAndShowsFeedsAndPools() throws Exception
	{
		// A NAMED_POOL feed names TEST_POOL as its condition, and the pool listing below expects
		// TEST_POOL to exist although only SECOND_POOL is posted.
		assertTrue(call("POST", "/data-feeds", JSON, "{\"name\":\"TEST_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"TEST_POOL\"}")
				.contains("\"name\":\"TEST_FEED\""));
		assertTrue(call("POST", "/pools", JSON, "{\"poolName\":\"SECOND_POOL\"}").startsWith("200 {\"poolId\":"));
		assertTrue(call("GET", "/data-feeds", null, null).contains("TEST_FEED"));
		assertTrue(call("GET", "/data-feeds/TEST_FEED", null, null).contains("\"poolingCondition\":\"TEST_POOL\""));
		final String pools = call("GET", "/pools", null, null);
		assertTrue(pools.contains("\"poolName\":\"TEST_POOL\"") && pools.contains("\"poolName\":\"SECOND_POOL\""));
		assertTrue(call("GET", "/pools/SECOND_POOL", null, null).contains("\"poolName\":\"SECOND_POOL\""));
		assertTrue(call("GET", "/data-feeds/TEST_FEED/pools", null, null).startsWith("200 ["));
		// Posting a pool name that already exists must be refused with 400, so pool names stay
		// unique.
		assertTrue(call("POST", "/pools", JSON, "{\"poolName\":\"SECOND_POOL\"}").startsWith("400 "));
		// pages count from 0: page 1 of size 2 holds the third and fourth pools by name
		assertTrue(call("POST", "/pools", JSON, "{\"poolName\":\"THIRD_POOL\"}").startsWith("200 "));
		// A page size of 100 returns every pool in listing order, which serves as the reference
		// list for the paged request.
		final List<String> names = values(call("GET", "/pools?pageSize=100", null, null), "poolName");
		// With four or more pools the expected page is elements 2 and 3 of the full list; with
		// exactly three pools Math.min cuts it to element 2 alone.
		assertEquals(names.subList(2, Math.min(4, names.size())), values(call("GET", "/pools?pageNumber=1&pageSize=2", null, null), "poolName"));
	}

	@Test
	public void readsAndChangesItemTypesOfTheLoadedExtension() throws Exception
	{
		// Attribute path of the canonical tutorial product type, reused below to read, add and
		// change one attribute.
		final String types = "/item-classes/canonical/item-types/CanonicalTutorialProduct/attributes";
		// Exactly two item classes are expected, RAW before CANONICAL, though the paths below
		// spell them in lower case.
		assertEquals("200 [\"RAW\",\"CANONICAL\"]", call("GET", "/item-classes", null, null));
		assertTrue(call("GET", "/item-classes/raw/item-types", null, null).contains("RawProduct"));
		assertTrue(call("GET", "/item-classes/canonical/item-types", null, null).contains("CanonicalTutorialProduct"));
		assertTrue(call("GET", types + "/productId", null, null).contains("\"isPrimaryKey\":true"));
		// A raw attribute is created with only a name and answers 201; the canonical one below
		// also carries a type.
		assertTrue(call("POST", "/item-classes/raw/item-types/RawProduct/attributes", JSON, "{\"name\":\"weight\"}").startsWith("201 "));
		assertTrue(call("GET", "/item-classes/raw/item-types/RawProduct/attributes/weight", null, null).startsWith("200 "));
		assertTrue(call("POST", types, JSON, "{\"name\":\"weight\",\"type\":\"String\"}").startsWith("201 "));
		// A new canonical attribute starts as not localizable, so the PUT that follows is what
		// turns the flag to true.
		assertTrue(call("GET", types + "/weight", null, null).contains("\"isLocalizable\":false"));
		assertTrue(call("PUT", types + "/weight", JSON, "{\"name\":\"weight\",\"type\":\"String\",\"isLocalizable\":true}").startsWith("200 "));
		assertTrue(call("GET", types + "/weight", null, null).contains("\"isLocalizable\":true"));
	}

	@Test
	public void loadsAnExtensionAtRunTime() throws Exception
	{
		// The extension declares one raw type, RawColor, with the single attribute code.
		final String extension = "<extension name=\"colors\"><rawItems><item><type>RawColor</type>"
				+ "<attributes><attribute><name>code</name></attribute></attributes></item></rawItems></extension>";
		// A successful load answers 200 with an empty body, and the new type is readable at once,
		// without a restart.
		assertEquals("200 ", call("POST", "/extensions", "application/xml", extension));
		assertTrue(call("GET", "/item-classes/raw/item-types/RawColor/attributes", null, null).contains("\"name\":\"code\""));
	}

	@Test
	public void rejectsAnExtensionThatBreaksTheSchema() throws Exception
	{
		// An item may not contain an element named kind, so the schema validator's message names
		// that element in the 400 answer.
		final String answer = call("POST", "/extensions", "application/xml",
				"<extension name=\"bad\"><rawItems><item><kind>X</kind></item></rawItems></extension>");
		assertTrue(answer, answer.startsWith("400 ") && answer.contains("Invalid content was found starting with element 'kind'"));
		// A rejected extension must leave the server running.
		assertEquals("200 Running", call("GET", "/status", null, null));
	}
}
