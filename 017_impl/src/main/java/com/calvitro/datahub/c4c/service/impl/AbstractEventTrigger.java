/*
 * Holds the configuration the pool event triggers share: a pool name, plus the feed and
 * publication services that are injected through setters. Subclasses call getPoolId to check
 * whether an incoming event belongs to the configured pool. They then publish the follow-up event
 * through the publication service.
 */
package com.calvitro.datahub.c4c.service.impl;

import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.EventPublicationService;

import org.springframework.beans.factory.annotation.Required;

public class AbstractEventTrigger
{

	private String poolName;
	private DataHubFeedService dataHubFeedService;
	private EventPublicationService eventPublicationService;


	public String getPoolName()
	{
		return poolName;
	}

	/**
	 * Looks the pool up by name on every call, with no caching. An unknown name throws
	 * IllegalStateException instead of returning null, so callers can call equals on the result
	 * directly.
	 */
	public Long getPoolId()
	{
		final DataHubPool pool = this.getDataHubFeedService().findPoolByName(this.getPoolName());
		if (pool == null)
		{
			throw new IllegalStateException("Pool \"" + this.getPoolName() + "\" was not found");
		}
		return pool.getPoolId();
	}

	@Required
	public void setPoolName(final String poolName)
	{
		this.poolName = poolName;
	}

	protected DataHubFeedService getDataHubFeedService()
	{
		return dataHubFeedService;
	}

	@Required
	public void setDataHubFeedService(final DataHubFeedService dataHubFeedService)
	{
		this.dataHubFeedService = dataHubFeedService;
	}

	protected EventPublicationService getEventPublicationService()
	{
		return eventPublicationService;
	}

	@Required
	public void setEventPublicationService(final EventPublicationService eventPublicationService)
	{
		this.eventPublicationService = eventPublicationService;
	}
}
