package com.calvitro.datahub.api.event;

import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Asks for a publication action to be performed; ended by the {@link PublicationCompletedEvent} of the same action.
 */
public class PerformPublicationEvent extends PerformProcessEvent
{
	private final Set<Long> targetPublicationIds;
	private final String systemUrl;

	/**
	 * @param targetPublicationIds ids of the target system publications of the action
	 * @param systemUrl the URL of this Data Hub, passed on to the adapters
	 */
	public PerformPublicationEvent(final long poolId, final long actionId, final Set<Long> targetPublicationIds,
			final String systemUrl)
	{
		super(poolId, actionId, processIdFor(actionId));
		this.targetPublicationIds = targetPublicationIds;
		this.systemUrl = systemUrl;
	}

	/**
	 * Creates the event that performs the given (pending) action: a {@link PerformPublicationRetryEvent} for a
	 * {@link PublicationRetryAction}.
	 */
	public static PerformPublicationEvent createFor(final PublicationAction action, final String systemUrl)
	{
		final Set<Long> ids = action.getTargetSystemPublications().stream().map(TargetSystemPublication::getPublicationId)
				.collect(Collectors.toSet());
		final long poolId = action.getPool().getPoolId();
		return action instanceof PublicationRetryAction
				? new PerformPublicationRetryEvent(poolId, action.getActionId(), ids, systemUrl)
				: new PerformPublicationEvent(poolId, action.getActionId(), ids, systemUrl);
	}

	static String processIdFor(final long actionId)
	{
		return "publication-" + actionId;
	}

	public Set<Long> getTargetPublicationIds()
	{
		return targetPublicationIds;
	}

	public String getSystemUrl()
	{
		return systemUrl;
	}
}
