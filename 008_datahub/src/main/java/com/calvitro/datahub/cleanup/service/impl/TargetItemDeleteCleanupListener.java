package com.calvitro.datahub.cleanup.service.impl;

import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.cleanup.jdbc.AbstractJdbcDataHubEventListener;

/**
 * Listener class for {@link PublicationCompletedEvent} which extends an abstract listener associated with the event type.
 */
public class TargetItemDeleteCleanupListener
		extends AbstractJdbcDataHubEventListener<PublicationCompletedEvent>
{
	@Override
	public Class<PublicationCompletedEvent> getEventClass()
	{
		return PublicationCompletedEvent.class;
	}

}
