package com.calvitro.datahub.api.event;

import java.util.Set;

/**
 * Asks for a publication retry action to be performed: only the items of the retry working set are published.
 */
public class PerformPublicationRetryEvent extends PerformPublicationEvent
{
	public PerformPublicationRetryEvent(final long poolId, final long actionId, final Set<Long> targetPublicationIds,
			final String systemUrl)
	{
		super(poolId, actionId, targetPublicationIds, systemUrl);
	}
}
