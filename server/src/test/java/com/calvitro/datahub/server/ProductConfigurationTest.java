/*
 * Sends one order entry that carries a configuration XML into the raw fragment channel of the
 * shared server. It then composes the pool the entry lands in and checks, through the pool's REST
 * items, the rows that each configuration element gives. The feed is created first so that the
 * message's feedName header resolves to CONFIG_POOL, and composition must finish before any items
 * are read. The helpers items and count read one item type of that pool and count its rows by
 * their type marker.
 */
package com.calvitro.datahub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.messaging.MessageChannel;

/**
 * An order entry with a configuration XML, loaded through the raw fragment channel, composes into the
 * configuration, its instances, parts and characteristic values (048's parser, the default).
 */
public class ProductConfigurationTest extends PipelineTestSupport
{
	/**
	 * The configuration holds two INST, one PART and three CSTIC_VAL elements, which is where the
	 * expected counts 2, 1 and 3 come from; the PART puts instance 2 under instance 1.
	 */
	static final String CONFIGURATION = "<CONFIGURATION CLIENT=\"000\" NAME=\"PC\" KB_NAME=\"PC_KB\" KB_VERSION=\"1\""
			+ " ROOT_ID=\"1\" COMPLETE=\"T\" CONSISTENT=\"T\">"
			+ "<INST INST_ID=\"1\" OBJ_KEY=\"PC\" OBJ_TXT=\"Computer\" QUANTITY=\"1\" QUANTITY_UNIT=\"PCE\" COMPLETE=\"T\"/>"
			+ "<INST INST_ID=\"2\" OBJ_KEY=\"MONITOR\" QUANTITY=\"2\"/>"
			+ "<PART INST_ID=\"2\" PARENT_ID=\"1\" POS_NR=\"0010\" OBJ_KEY=\"MONITOR\" SALES_RELEVANT=\"X\"/>"
			+ "<CSTIC_VAL INST_ID=\"1\" CHARC=\"COLOR\" VALUE=\"RED\" VALUE_TXT=\"Red\"/>"
			+ "<CSTIC_VAL INST_ID=\"1\" CHARC=\"RAM\" VALUE=\"16\"/>"
			+ "<CSTIC_VAL INST_ID=\"2\" CHARC=\"SIZE\" VALUE=\"27\"/></CONFIGURATION>";

	@Test
	public void splitsTheConfigurationOfAnOrderEntryIntoRows() throws Exception
	{
		call("POST", "/data-feeds", JSON, "{\"name\":\"CONFIG_FEED\",\"poolingStrategy\":\"NAMED_POOL\",\"poolingCondition\":\"CONFIG_POOL\"}");
		final Map<String, String> entry = new HashMap<>();
		entry.put("orderId", "O1");
		entry.put("entryNumber", "1");
		entry.put("productCode", "PC");
		entry.put("externalConfiguration", "<?xml version=\"1.0\"?><CFGS>" + CONFIGURATION + "</CFGS>");
		// The HTTP loading path is not used here: the payload is a list of one field map, and the
		// itemType and feedName headers pick the raw type and the feed, so the entry's
		// externalConfiguration string is stored as raw data.
		context(base()).getBean("rawFragmentMessageInputChannel", MessageChannel.class).send(MessageBuilder
				.withPayload(Collections.singletonList(entry)).setHeader("itemType", "RawHybrisOrder").setHeader("feedName", "CONFIG_FEED").build());

		final String state = compose(base(), "CONFIG_POOL");
		assertTrue(state, state.contains("\"status\":\"SUCCESS\""));
		// The expected value 2 matches the two INST elements of the configuration.
		assertTrue(items("CanonicalOrder").contains("\"maxNumberOfConfigInstances\",\"attributeValues\":[{\"locale\":\"\",\"value\":[\"2\"]"));
		assertEquals(1, count("CanonicalOrderItem"));
		assertEquals(1, count("CanonicalOrderItemConfiguration"));
		assertEquals(2, count("CanonicalOrderItemConfigurationInstance"));
		assertEquals(1, count("CanonicalOrderItemConfigurationPart"));
		assertEquals(3, count("CanonicalOrderItemConfigurationCharValue"));
		// The SIZE value 27 of instance 2 comes out as one bar-joined string that also carries the
		// order id O1.
		assertTrue(items("CanonicalOrderItemConfigurationCharValue").contains("\"value\":[\"SIZE|1|2|O1|27\"]"));
	}

	private static String items(final String type) throws Exception
	{
		return call("GET", "/pools/CONFIG_POOL/items/" + type, null, null);
	}

	private static int count(final String type) throws Exception
	{
		return count(items(type), "\"type\":\"" + type + "\"");
	}
}
