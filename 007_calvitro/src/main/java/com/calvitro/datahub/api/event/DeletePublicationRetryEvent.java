package com.calvitro.datahub.api.event;

import com.calvitro.datahub.runtime.domain.PublicationRetry;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Event carrying {@link PublicationRetry} instances to be deleted for a pool and target system.
 */
@Deprecated
public class DeletePublicationRetryEvent extends PublicationEvent
{
	private final Collection<PublicationRetry> publicationRetries;
	private final long targetSystemId;

	public DeletePublicationRetryEvent(final long poolId, final long targetSystemId, final Collection<PublicationRetry> retries)
	{
		super(poolId);
		this.targetSystemId = targetSystemId;
		// A null collection becomes an empty list, so equals and hashCode never see null. Equality
		// then depends on the collection's own equals, which means a list and a set with the same
		// elements differ.
		this.publicationRetries = retries != null ? retries : Collections.emptyList();
	}

	/**
	 * Gets the {@link PublicationRetry} objects to delete.
	 */
	public Collection<PublicationRetry> getPublicationRetries()
	{
		return publicationRetries;
	}

	/**
	 * Gets the id of the target system to which those {@link PublicationRetry}s belong.
	 */
	public long getTargetSystemId()
	{
		return targetSystemId;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (o instanceof DeletePublicationRetryEvent)
		{
			final DeletePublicationRetryEvent that = (DeletePublicationRetryEvent) o;
			// Also matches subclasses. The pool id, target system and retries must all be equal.
			return this.getPoolId() == that.getPoolId() && this.targetSystemId == that.targetSystemId
					&& this.publicationRetries.equals(that.publicationRetries);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return new HashCodeBuilder().append(getPoolId()).append(this.targetSystemId).append(this.publicationRetries).build();
	}

	@Override
	public String toString()
	{
		return new ToStringBuilder(this).toString();
	}
}
