package com.calvitro.datahub.api.event;

/**
 * Published when the first part of a target system publication is handed to its adapter.
 */
public class TargetSystemPublicationStartedEvent extends ProcessStartedEvent
{
	public TargetSystemPublicationStartedEvent(final long poolId, final long publicationId)
	{
		super(poolId, TargetSystemPublicationCompletedEvent.processIdFor(publicationId));
	}
}
