/*
 * Listens for completed composition and, for the configured pool, publishes an event that starts
 * publication to the target systems named in configuration. A flag can turn this automatic step
 * off entirely. An optional delay blocks the listener's thread before the event is published.
 */
package com.calvitro.datahub.c4c.service.impl;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiatePublicationEvent;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class DefaultPublicationTrigger extends AbstractEventTrigger implements DataHubEventListener<CompositionCompletedEvent>
{
	private static final Logger LOG = LoggerFactory.getLogger(DefaultPublicationTrigger.class);
	/**
	 * Semicolon-separated names; for example "A;B" becomes [A, B].
	 */
	private String targetSystemNames;
	private boolean shouldTriggerPublication;
	/**
	 * Delay in milliseconds; zero or a negative value means no wait.
	 */
	private int waitBeforeTriggerPublication;

	@Override
	public void handleEvent(final CompositionCompletedEvent event)
	{
		// Checked before the pool lookup, so a disabled trigger never queries the feed service or
		// fails on an unknown pool.
		if (!shouldTriggerPublication)
		{
			LOG.warn("Not triggering publication automatically.");
			return;
		}

		LOG.trace("Entering into DefaultPublicationTrigger#handleEvent");
		if (this.getPoolId().equals(event.getPoolId()))
		{
			LOG.debug("CompositionCompletedEvent received for pool {}", this.getPoolName());

			if (waitBeforeTriggerPublication > 0)
			{
				try
				{
					LOG.info("Waiting " + waitBeforeTriggerPublication + " milliseconds before triggering publication");
					Thread.sleep(waitBeforeTriggerPublication);
				}
				catch (InterruptedException e)
				{
					// An interrupt cuts the wait short, but publication still goes ahead. The
					// interrupt flag is restored so later code on this thread can still see it.
					Thread.currentThread().interrupt();
				}
			}

			this.getEventPublicationService().publishEvent(
					new InitiatePublicationEvent(event.getPoolId(), this.getTargetPublicationNames()));
		}
		LOG.trace("Leaving DefaultPublicationTrigger#handleEvent");
	}

	public Class<CompositionCompletedEvent> getEventClass()
	{
		return CompositionCompletedEvent.class;
	}

	public boolean executeInTransaction()
	{
		return true;
	}

	public List<String> getTargetPublicationNames()
	{
		final String names = this.getTargetSystemNames();
		if (names == null)
		{
			throw new IllegalStateException("target system names can not be null");
		}
		// String.split drops trailing empty strings, so "A;B;" yields [A, B], while an empty
		// string yields one empty name. Arrays.asList returns a fixed-size list.
		return Arrays.asList(names.split(";"));
	}

	protected String getTargetSystemNames()
	{
		return targetSystemNames;
	}

	@Required
	public void setTargetSystemNames(final String targetSystemNames)
	{
		this.targetSystemNames = targetSystemNames;
	}

	@Required
	public void setShouldTriggerPublication(final boolean shouldTriggerPublication)
	{
		this.shouldTriggerPublication = shouldTriggerPublication;
	}

	@Required
	public void setWaitBeforeTriggerPublication(final int waitBeforeTriggerPublication)
	{
		this.waitBeforeTriggerPublication = waitBeforeTriggerPublication;
	}

}
