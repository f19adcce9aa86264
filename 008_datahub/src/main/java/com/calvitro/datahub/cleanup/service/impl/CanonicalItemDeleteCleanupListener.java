package com.calvitro.datahub.cleanup.service.impl;

import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.cleanup.jdbc.AbstractJdbcDataHubEventListener;
import com.calvitro.datahub.domain.CompositionStatusType;

/**
 * Listener class for {@link PublicationCompletedEvent} which extends an abstract listener associated with the event type.
 */
public class CanonicalItemDeleteCleanupListener extends AbstractJdbcDataHubEventListener<PublicationCompletedEvent>
{
	/**
	 * Resolved once at class load from the enum code. The SQL strategies compare CanonicalItem
	 * status against this text.
	 */
	public static final String ARCHIVED = CompositionStatusType.ARCHIVED.getCode();

	/**
	 * Same event class as TargetItemDeleteCleanupListener, so both listen for completed
	 * publications.
	 */
	@Override
	public Class<PublicationCompletedEvent> getEventClass()
	{
		return PublicationCompletedEvent.class;
	}

}
