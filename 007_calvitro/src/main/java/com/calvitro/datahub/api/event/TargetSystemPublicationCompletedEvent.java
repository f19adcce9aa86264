package com.calvitro.datahub.api.event;

/**
 * Published when a target system publication has been completed.
 */
public class TargetSystemPublicationCompletedEvent extends ProcessCompletedEvent
{
	private final long publicationId;
	private final int errorCount;
	private final String completionStatus;

	/**
	 * @param errorCount the number of publication errors
	 * @param completionStatus the name of the final {@code PublicationActionStatusType}
	 */
	public TargetSystemPublicationCompletedEvent(final long poolId, final long publicationId, final int errorCount,
			final String completionStatus)
	{
		super(poolId, processIdFor(publicationId));
		this.publicationId = publicationId;
		this.errorCount = errorCount;
		this.completionStatus = completionStatus;
	}

	static String processIdFor(final long publicationId)
	{
		return "targetSystemPublication-" + publicationId;
	}

	public long getPublicationId()
	{
		return publicationId;
	}

	public int getErrorCount()
	{
		return errorCount;
	}

	public String getCompletionStatus()
	{
		return completionStatus;
	}
}
