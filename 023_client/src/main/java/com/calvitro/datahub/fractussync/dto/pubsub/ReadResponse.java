package com.calvitro.datahub.fractussync.dto.pubsub;

import java.util.List;

/**
 * The events read from a topic and the token that commits them.
 */
public class ReadResponse
{
	private String token;
	private List<Event> events;

	public String getToken()
	{
		return token;
	}

	public void setToken(final String token)
	{
		this.token = token;
	}

	public List<Event> getEvents()
	{
		return events;
	}

	public void setEvents(final List<Event> events)
	{
		this.events = events;
	}
}
