package com.calvitro.datahub.fractussync.commons;

import org.springframework.context.ApplicationEvent;

/**
 * Announces that {@link Config} was updated, or that no update is awaited.
 */
public class ConfigUpdateEvent extends ApplicationEvent
{
	public ConfigUpdateEvent(final String source)
	{
		super(source);
	}
}
