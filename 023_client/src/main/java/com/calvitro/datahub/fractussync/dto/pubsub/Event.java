package com.calvitro.datahub.fractussync.dto.pubsub;

/**
 * An event of a topic; its payload is JSON text.
 */
public class Event
{
	private String payload;

	public String getPayload()
	{
		return payload;
	}

	public void setPayload(final String payload)
	{
		this.payload = payload;
	}
}
