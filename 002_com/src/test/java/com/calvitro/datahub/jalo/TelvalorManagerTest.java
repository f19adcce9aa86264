/*
 * Checks that activating the master tenant loads this extension and its DataHubInstanceModel item
 * type. The test asserts, in order, that the manager belongs to the current tenant, that the type
 * has exactly the two attributes in the given order and spelling, and that an instance made from
 * the type's Jalo class keeps both values through its setters and getters.
 */
package com.calvitro.datahub.jalo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.calvitro.datahub.constants.TelvalorConstants;

import de.hybris.platform.core.Registry;
import de.hybris.platform.persistence.ItemType;
import de.hybris.platform.util.RedeployUtilities;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class TelvalorManagerTest {

	@After
	public void shutdown() {
		// Shuts the platform down after each test, so the tenant the test activated does not carry
		// over.
		RedeployUtilities.shutdown();
	}

	@Test
	public void masterTenantLoadsTheExtensionAndItsType() throws Exception {
		Registry.activateMasterTenant();

		assertSame(Registry.getCurrentTenant(), TelvalorManager.getInstance().getTenant());
		final ItemType type = Registry.getCurrentTenant().getManagerEJB()
				.getItemType(TelvalorConstants.TC.DATAHUBINSTANCEMODEL);
		// The two lists are compared as lists, so both the order and the case of the attribute
		// names must match.
		assertEquals(Arrays.asList("instanceName", "InstanceLocation"), new ArrayList<>(type.getAttributes().keySet()));

		final DataHubInstanceModel item = (DataHubInstanceModel) type.getJaloClass().newInstance();
		item.setInstanceName("hub-1");
		item.setInstanceLocation("Berlin");
		assertEquals("hub-1", item.getInstanceName());
		assertEquals("Berlin", item.getInstanceLocation());
	}
}
