/*
 * Ends a publication action. Its process id comes from PerformPublicationEvent.processIdFor, which
 * pairs it with the started and perform events of that action.
 */
package com.calvitro.datahub.api.event;

/**
 * Published when a publication action has finished.
 */
public class PublicationCompletedEvent extends ProcessCompletedEvent
{
	private final long actionId;

	public PublicationCompletedEvent(final long poolId, final long actionId)
	{
		super(poolId, PerformPublicationEvent.processIdFor(actionId));
		this.actionId = actionId;
	}

	public long getActionId()
	{
		return actionId;
	}
}
