package com.calvitro.datahub.pooling.impl;

import com.calvitro.datahub.pooling.PoolingStrategy;
import com.calvitro.datahub.pooling.PoolingStrategyRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

/**
 * Default implementation of the PoolingStrategyRegistry interface.
 *
 * All PoolingStrategy implementations are provided to this service using Spring and created as a map by strategy name.
 */
public class DefaultPoolingStrategyRegistry implements PoolingStrategyRegistry
{
	private List<PoolingStrategy> poolingStrategies = new ArrayList<>();
	/**
	 * Built once from poolingStrategies after injection; calling setPoolingStrategies later does
	 * not rebuild it.
	 */
	private Map<String, PoolingStrategy> strategyMap;

	@PostConstruct
	private void createServiceMap()
	{
		strategyMap = new HashMap<>();
		for (final PoolingStrategy poolingStrategy : poolingStrategies)
		{
			// Keyed by strategy name; if two strategies share a name, the one later in the list
			// replaces the earlier one.
			strategyMap.put(poolingStrategy.getStrategyName(), poolingStrategy);
		}
	}

	@Override
	public PoolingStrategy findPoolingStrategy(final String strategyName)
	{
		final PoolingStrategy service = strategyMap.get(strategyName);
		// An unknown name fails fast here instead of handing null back to the caller.
		if (service == null)
		{
			throw new IllegalArgumentException("No pooling strategy exists for name : " + strategyName);
		}
		return service;
	}

	/**
	 * Sets the list of pooling strategy instances available to the service.
	 *
	 * @param poolingStrategies from the Spring context.
	 */
	public void setPoolingStrategies(final List<PoolingStrategy> poolingStrategies)
	{
		this.poolingStrategies = poolingStrategies;
	}
}
