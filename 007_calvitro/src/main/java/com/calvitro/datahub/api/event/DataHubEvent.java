package com.calvitro.datahub.api.event;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Base class of the events published through the event publication service.
 */
public abstract class DataHubEvent implements Event
{
	/**
	 * The simple name of the event class.
	 */
	@Override
	public String getEventName()
	{
		return getClass().getSimpleName();
	}

	@Override
	public String toString()
	{
		return ReflectionToStringBuilder.toString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
