package com.calvitro.datahub.api.event;

import java.util.List;

/**
 * Asks for a publication action to be created for a pool. Refused while the Data Hub is not running.
 */
public class InitiatePublicationEvent extends PublicationEvent
{
	private final List<String> targetSystemNames;

	/**
	 * @param targetSystemNames names of the target systems to publish to
	 */
	public InitiatePublicationEvent(final long poolId, final List<String> targetSystemNames)
	{
		super(poolId);
		this.targetSystemNames = targetSystemNames;
	}

	public List<String> getTargetSystemNames()
	{
		return targetSystemNames;
	}
}
