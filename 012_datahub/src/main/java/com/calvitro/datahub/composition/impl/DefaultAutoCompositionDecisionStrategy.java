/*
 * Decides whether a pool should be composed automatically. The pool must be configured for auto
 * composition and must hold at least one raw item in PENDING status. The configuration test runs
 * first, so the raw item query is made only for pools that pass it.
 */
package com.calvitro.datahub.composition.impl;

import com.calvitro.datahub.composition.AutoCompositionDecisionStrategy;
import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.RawItemService;
import com.calvitro.datahub.service.config.TargetSystemPublicationConfigService;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * A default decision strategy for auto composition invocation
 */
public class DefaultAutoCompositionDecisionStrategy implements AutoCompositionDecisionStrategy
{
	private static final Logger log = LoggerFactory.getLogger(DefaultAutoCompositionDecisionStrategy.class);

	private DataHubExtendedConfigService datahubConfig;
	private RawItemService rawItemService;
	private TargetSystemPublicationConfigService publicationConfigService;

	@Override
	public boolean isCompositionAutomaticFor(final DataHubPool pool)
	{
		return isAutoCompositionConfiguredFor(pool) && isPendingRawItemPresentIn(pool);
	}

	private boolean isAutoCompositionConfiguredFor(final DataHubPool pool)
	{
		// A pool is blocked only in in-memory mode when it has no target systems configured, where
		// a null or empty list counts as none. Example: batch and in-memory mode with no target
		// systems give false; batch mode alone gives true; without batch mode the result is always
		// false.
		final boolean blockedForComposition = datahubConfig.isInMemoryMode()
				&& CollectionUtils.isEmpty(publicationConfigService.getTargetSystemsForPool(pool.getPoolName()));
		return datahubConfig.isBatchMode() && !blockedForComposition;
	}

	private boolean isPendingRawItemPresentIn(final DataHubPool pool)
	{
		log.debug("Querying for Raw Items in pool {} remaining in PENDING state.", pool.getPoolName());
		// The check asks only whether any pending item exists, not how many there are.
		return rawItemService.poolHasItemsWithStatus(pool, RawItemStatusType.PENDING);
	}

	@Required
	public void setRawItemService(final RawItemService rawItemService)
	{
		this.rawItemService = rawItemService;
	}

	@Required
	public void setDataHubConfig(final DataHubExtendedConfigService cfg)
	{
		this.datahubConfig = cfg;
	}

	@Required
	public void setPublicationConfigService(final TargetSystemPublicationConfigService publicationConfigService)
	{
		this.publicationConfigService = publicationConfigService;
	}
}
