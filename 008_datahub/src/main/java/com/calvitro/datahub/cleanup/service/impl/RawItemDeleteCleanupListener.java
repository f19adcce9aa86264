package com.calvitro.datahub.cleanup.service.impl;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.cleanup.jdbc.AbstractJdbcDataHubEventListener;

/**
 * Listener class for {@link CompositionCompletedEvent} which extends an abstract listener associated with the event type.
 */
public class RawItemDeleteCleanupListener extends AbstractJdbcDataHubEventListener<CompositionCompletedEvent>
{
	/**
	 * Composition completion, unlike the canonical and target listeners, which take
	 * PublicationCompletedEvent.
	 */
	@Override
	public Class<CompositionCompletedEvent> getEventClass()
	{
		return CompositionCompletedEvent.class;
	}
}
