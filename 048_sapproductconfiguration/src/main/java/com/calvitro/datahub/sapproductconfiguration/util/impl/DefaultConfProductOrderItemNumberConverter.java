/*
 * Maps order item numbers between ERP and hybris numbering by scaling with a per-order block size.
 * The block is roundUpToBase(maxNumberOfConfigInstances + 1), and the count comes from the latest
 * valid CanonicalOrder in the configured pool. Converting to ERP first applies the superclass
 * conversion and then multiplies by the block. Converting from ERP divides first and then hands
 * the result to the superclass. Both directions share a one-entry cache of the count for the last
 * orderId, and all three @Required services must be set before either conversion runs.
 */
package com.calvitro.datahub.sapproductconfiguration.util.impl;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.saporder.util.impl.DefaultOrderItemNumberConverter;
import com.calvitro.datahub.sapproductconfiguration.util.OrderItemIncrementRounding;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Converts an erpOrderItemNumber to a hybrisOrderItemNumber and vice versa based on the maximum number of configured
 * product instances, which is read from the <code>maxNumberOfConfigInstances</code> field of the CanonicalOrder.
 */
public class DefaultConfProductOrderItemNumberConverter extends DefaultOrderItemNumberConverter
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultConfProductOrderItemNumberConverter.class);

	private CanonicalItemService canonicalItemService;
	private DataHubFeedService feedService;
	private OrderItemIncrementRounding orderItemIncrementRounding;
	private String poolName = "SAPORDER_OUTBOUND_POOL";

	protected static class InstanceCountEntry
	{
		protected final String orderId;
		protected final String instanceCount;

		protected InstanceCountEntry(final String orderId, final String instanceCount)
		{
			this.orderId = orderId;
			this.instanceCount = instanceCount;
		}
	}

	/**
	 * Each lookup miss replaces this single entry, so calls that alternate between two orders
	 * re-read the count every time.
	 */
	private InstanceCountEntry cachedInstanceCountEntry;


	@Override
	public String convertFromErpToHybris(final Object erpOrderItemNumber, final Object orderId)
	{
		LOGGER.debug("erpOrderItemNumber to be converted = {}", erpOrderItemNumber);
		// This parse sits outside the try, so a non-numeric ERP item number throws
		// NumberFormatException to the caller instead of being logged.
		long newErpOrderItemNumber = Long.parseLong((String) erpOrderItemNumber);
		final String maxNumberOfConfigInstancesString = readMaxNumberOfConfigInstancesFromCanonicalItem((String) orderId);
		try
		{
			// A null or empty count throws NumberFormatException here, and the catch only logs it,
			// so the ERP number goes on unscaled.
			final long maxNumberOfConfigInstances = Long.parseLong(maxNumberOfConfigInstancesString);
			if (maxNumberOfConfigInstances > 0L)
			{
				// Integer division maps every number in a block back to its base. With max 12 and
				// base 10, roundUpToBase(13) = 20, so ERP numbers 40 to 59 all become 2. A count
				// of 0 or less skips scaling.
				final long roundedMaxNumberOfConfigInstances = orderItemIncrementRounding.roundUpToBase(maxNumberOfConfigInstances + 1);
				newErpOrderItemNumber /= roundedMaxNumberOfConfigInstances;
				LOGGER.debug("erpOrderItemNumber after rounding = {}", newErpOrderItemNumber);
			}
		}
		catch (final NumberFormatException e) // maxNumberOfConfigInstancesString is null / empty
		{
			LOGGER.error("Could not determine max. number of config instances from {} for orderId {} -> no further configurable product processing possible", "CanonicalOrder", orderId, e);
		}
		return super.convertFromErpToHybris(Long.toString(newErpOrderItemNumber), orderId);
	}

	@Override
	public String convertFromHybrisToErp(final Object hybrisOrderItemNumber, final Object orderId)
	{
		long erpOrderItemNumber = Long.parseLong(super.convertFromHybrisToErp(hybrisOrderItemNumber, orderId));
		final String maxNumberOfConfigInstancesString = readMaxNumberOfConfigInstancesFromCanonicalItem((String) orderId);
		try
		{
			final long maxNumberOfConfigInstances = Long.parseLong(maxNumberOfConfigInstancesString);
			if (maxNumberOfConfigInstances > 0L)
			{
				final long roundedMaxNumberOfConfigInstances = orderItemIncrementRounding.roundUpToBase(maxNumberOfConfigInstances + 1);
				// With max 3 and base 10 the block is roundUpToBase(4) = 10, so a superclass
				// result of 5 becomes 50. The +1 keeps the block larger than the count: max 10
				// gives 20, not 10.
				erpOrderItemNumber *= roundedMaxNumberOfConfigInstances;
			}
		}
		catch (final NumberFormatException e)
		{
			// without the instance count the ERP order item number cannot be determined, so fail here
			throw new IllegalArgumentException("CanonicalOrder item for orderId " + orderId + " not found -> no further configurable product processing possible", e);
		}
		LOGGER.debug("erpOrderItemNumber = {}", erpOrderItemNumber);
		return Long.toString(erpOrderItemNumber);
	}

	// a single cache entry holds the count last read for an orderId
	protected String countFromCache(final String orderId)
	{
		// Copying the field to a local keeps the orderId check and the returned count on the same
		// entry, even if another call replaces the cache in between.
		final InstanceCountEntry instanceCountEntry = cachedInstanceCountEntry;
		if (instanceCountEntry != null &&
				orderId.equals(instanceCountEntry.orderId))
		{
			return instanceCountEntry.instanceCount;
		}
		return null;
	}

	protected String readMaxNumberOfConfigInstancesFromCanonicalItem(final String orderId)
	{
		String maxNumberOfConfigInstances = countFromCache(orderId);
		if (maxNumberOfConfigInstances == null)
		{
			final DataHubPool pool = feedService.findPoolByName(poolName);
			final CanonicalItem canonicalOrder = canonicalItemService.findLatestValidItem("CanonicalOrder", orderId, pool);
			maxNumberOfConfigInstances = (String) canonicalOrder.getField("maxNumberOfConfigInstances");
			// A null count is cached too, but countFromCache then returns null, which reads as a
			// miss, so that order is looked up again.
			cachedInstanceCountEntry = new InstanceCountEntry(orderId, maxNumberOfConfigInstances); // update cache
			LOGGER.debug("maxNumberOfConfigInstances read from CanonicalOrder({})={}", orderId, maxNumberOfConfigInstances);
		}
		else
		{
			LOGGER.debug("Reading count {} from cache for orderId {}", maxNumberOfConfigInstances, orderId);
		}
		return maxNumberOfConfigInstances;
	}

	// Spring calls
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}

	@Required
	public void setOrderItemIncrementRounding(final OrderItemIncrementRounding orderItemIncrementRounding)
	{

		this.orderItemIncrementRounding = orderItemIncrementRounding;
	}

	public void setPoolName(final String poolName)
	{
		LOGGER.info("poolName={}", poolName);
		assert poolName != null : poolName;
		assert !poolName.isEmpty() : poolName;
		// The asserts take effect only when assertions are enabled. Without them, a null name
		// fails here on intern().
		this.poolName = poolName.intern();
	}
}
