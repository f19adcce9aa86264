package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.HttpOutboundFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * Extracts error data from the response up to the defined BODY_SIZE.
 */
public class DefaultHttpOutboundErrorHandler implements ResponseErrorHandler
{
	private static final int BODY_SIZE = 10000;

	@Override
	public void handleError(final ClientHttpResponse response) throws IOException
	{
		final String body = extractPayload(response);
		// Always throws, carrying the status and the captured body text.
		throw new HttpOutboundFailedException(response.getStatusCode(), body);
	}

	private String extractPayload(final ClientHttpResponse response) throws IOException
	{
		final InputStream bodyStream = response.getBody();
		if (bodyStream == null)
		{
			return "";
		}

		final byte[] buffer = new byte[BODY_SIZE];
		// Reads until BODY_SIZE bytes are taken or the stream ends; the rest of the stream
		// stays unread.
		int length = 0;
		int count;
		while (length < BODY_SIZE && (count = bodyStream.read(buffer, length, BODY_SIZE - length)) >= 0)
		{
			length += count;
		}
		// an empty body makes read return -1
		if (length < 0)
		{
			return "";
		}
		return new String(buffer, 0, length, StandardCharsets.UTF_8);
	}

	@Override
	public boolean hasError(final ClientHttpResponse response) throws IOException
	{
		// Only status 200 passes; 201, 204 or any other code is sent to handleError.
		return response.getRawStatusCode() != HttpStatus.OK.value();
	}
}
