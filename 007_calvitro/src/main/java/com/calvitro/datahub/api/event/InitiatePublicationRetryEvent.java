package com.calvitro.datahub.api.event;

import java.util.List;

/**
 * Asks for a publication retry action, which publishes again the items whose publication failed.
 */
public class InitiatePublicationRetryEvent extends InitiatePublicationEvent
{
	public InitiatePublicationRetryEvent(final long poolId, final List<String> targetSystemNames)
	{
		super(poolId, targetSystemNames);
	}
}
