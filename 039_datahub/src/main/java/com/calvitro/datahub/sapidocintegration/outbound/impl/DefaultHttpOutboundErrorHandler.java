/*
 * Treats every HTTP response whose raw status is not exactly 200 as a failure. For such a response
 * it throws HttpOutboundFailedException carrying the status code and at most the first 10000 bytes
 * of the body, decoded as UTF-8.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.HttpOutboundFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

/**
 * Handles error situations in HTTP IDoc posting operations.
 *
 */
public class DefaultHttpOutboundErrorHandler implements ResponseErrorHandler
{

	/**
	 * Upper bound in bytes on how much of an error body is kept. A longer body is cut off at this
	 * size.
	 */
	private static final int BODY_SIZE = 10000;

	@Override
	public void handleError(final ClientHttpResponse response) throws IOException
	{
		final String body = extractPayload(response);
		throw new HttpOutboundFailedException(response.getStatusCode(), body);
	}

	private String extractPayload(final ClientHttpResponse response) throws IOException, UnsupportedEncodingException
	{
		final byte[] buffer = new byte[BODY_SIZE];
		final InputStream bodyStream = response.getBody();
		String body = "";
		if (bodyStream != null)
		{
			// Reads until BODY_SIZE bytes are taken or the stream ends; an empty stream leaves the
			// body empty.
			int length = 0;
			int count;
			// Each read continues at offset length, so partial reads fill the buffer one after
			// another. A read returning -1 ends the loop early.
			while (length < BODY_SIZE && (count = bodyStream.read(buffer, length, BODY_SIZE - length)) >= 0)
			{
				length += count;
			}
			if (length > 0)
			{
				body = new String(buffer, 0, length, "utf-8");
			}
		}
		return body;
	}

	@Override
	public boolean hasError(final ClientHttpResponse response) throws IOException
	{
		// Any other code, including other 2xx codes such as 201 or 204, counts as an error and
		// leads to handleError.
		return !(response.getRawStatusCode() == 200);
	}

}
