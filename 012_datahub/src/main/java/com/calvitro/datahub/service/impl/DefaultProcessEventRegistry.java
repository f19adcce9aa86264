/*
 * Forwards process events to the process monitor by process id: started events mark a process
 * started and completed events mark it finished. Events that are not process events are skipped,
 * as are composition-started and publication-started events.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.collect.ImmutableSet;
import com.calvitro.datahub.api.event.CompositionStartedEvent;
import com.calvitro.datahub.api.event.DataHubEvent;
import com.calvitro.datahub.api.event.ProcessCompletedEvent;
import com.calvitro.datahub.api.event.ProcessEvent;
import com.calvitro.datahub.api.event.ProcessStartedEvent;
import com.calvitro.datahub.api.event.PublicationStartedEvent;
import com.calvitro.datahub.process.ProcessMonitor;
import com.calvitro.datahub.service.ProcessEventRegistry;

import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * DefaultProcessEventRegistry registers any instances of {@link ProcessEvent} with
 * the {@link ProcessMonitor}
 */
public class DefaultProcessEventRegistry implements ProcessEventRegistry
{
	/**
	 * Events are matched by exact class through getClass, so a subclass of either ignored event is
	 * still registered.
	 */
	private static final Set<Class<? extends ProcessEvent>> EVENTS_TO_IGNORE = ImmutableSet.of(CompositionStartedEvent.class,
			PublicationStartedEvent.class);
	private ProcessMonitor processMonitor;

	@Override
	public void registerWithProcessMonitor(final DataHubEvent event)
	{
		if (event instanceof ProcessEvent)
		{
			register((ProcessEvent) event);
		}
	}

	private void register(final ProcessEvent event)
	{
		if (!EVENTS_TO_IGNORE.contains(event.getClass()))
		{
			// A process event that is neither a started nor a completed event leads to no monitor
			// call.
			if (event instanceof ProcessStartedEvent)
			{
				processMonitor.processStarted(event.getProcessId());
			}
			else if (event instanceof ProcessCompletedEvent)
			{
				processMonitor.processFinished(event.getProcessId());
			}
		}
	}

	@Required
	public void setProcessMonitor(final ProcessMonitor processMonitor)
	{
		this.processMonitor = processMonitor;
	}
}
