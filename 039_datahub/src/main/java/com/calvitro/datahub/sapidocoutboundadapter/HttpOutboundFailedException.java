package com.calvitro.datahub.sapidocoutboundadapter;

import org.springframework.http.HttpStatus;

/**
 * Thrown when the receiving system answers an IDoc post with an error status; carries the status and the response
 * body.
 */
public class HttpOutboundFailedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final HttpStatus httpStatus;
	private final String response;

	public HttpOutboundFailedException(final HttpStatus httpStatus, final String response)
	{
		super("HTTP " + httpStatus + ": " + response);
		this.httpStatus = httpStatus;
		this.response = response;
	}

	public HttpStatus getHttpStatus()
	{
		return httpStatus;
	}

	public String getResponse()
	{
		return response;
	}
}
