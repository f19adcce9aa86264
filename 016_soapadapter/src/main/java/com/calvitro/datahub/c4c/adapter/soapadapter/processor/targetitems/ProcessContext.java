/*
 * Holds the state that handlers share during one processing pass, all keyed by customerId:
 * populated customers, their source items, the address ids each customer still expects, and the
 * address items already attached. The maps are linked, so iteration, and therefore getCustomers,
 * follows the order in which handlers added entries. The customers handler must fill these maps
 * before the address and incomplete-set handlers read them.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationSingleInstance;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Context to be shared among instances of {@link TargetItemsProcessor} for processing Customers and Addresses
 *
 */
public class ProcessContext
{
	private final Map<String, BusinessPartnerReplicationSingleInstance> customersMap = Maps.newLinkedHashMap();
	private final Map<String, TargetItem> customerItemsMap = Maps.newLinkedHashMap();
	private final Map<String, Set<String>> expectedAddresses = Maps.newLinkedHashMap();
	private final Map<String, Collection<TargetItem>> processedItemAddresses = Maps.newLinkedHashMap();

	private DataHubPool dataHubPool;

	public Map<String, BusinessPartnerReplicationSingleInstance> getCustomersMap()
	{
		return customersMap;
	}

	public Map<String, TargetItem> getCustomerItemsMap()
	{
		return customerItemsMap;
	}

	public Map<String, Set<String>> getExpectedAddresses()
	{
		return expectedAddresses;
	}

	public Map<String, Collection<TargetItem>> getProcessedItemAddresses()
	{
		return processedItemAddresses;
	}

	/**
	 * Copies the values into a new list, so later changes to customersMap do not affect a list
	 * that has already been returned.
	 */
	public List<BusinessPartnerReplicationSingleInstance> getCustomers()
	{
		return Lists.newArrayList(customersMap.values());
	}

	public DataHubPool getDataHubPool()
	{
		return dataHubPool;
	}

	public void setDataHubPool(final DataHubPool pool)
	{
		this.dataHubPool = pool;
	}

}
