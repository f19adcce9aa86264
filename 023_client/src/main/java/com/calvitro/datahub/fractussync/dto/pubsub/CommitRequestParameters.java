package com.calvitro.datahub.fractussync.dto.pubsub;

/**
 * Commits the events read with the token.
 */
public class CommitRequestParameters
{
	private String token;

	public String getToken()
	{
		return token;
	}

	public void setToken(final String token)
	{
		this.token = token;
	}
}
