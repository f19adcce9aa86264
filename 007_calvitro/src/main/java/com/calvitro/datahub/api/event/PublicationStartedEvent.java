package com.calvitro.datahub.api.event;

/**
 * Published when a publication action starts.
 */
public class PublicationStartedEvent extends ProcessStartedEvent
{
	public PublicationStartedEvent(final long poolId, final long actionId)
	{
		super(poolId, PerformPublicationEvent.processIdFor(actionId));
	}
}
