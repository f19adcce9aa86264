/*
 * Stand-in for the outside HTTP client library com.calvitro.charon (not served by any registry): only the members the
 * project calls.
 */
package com.calvitro.charon;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import rx.Observable;

/**
 * A received HTTP response whose JSON body is read on demand as the type the request named.
 */
public class RawResponse
{
	/** Reads and writes the JSON bodies: unknown properties ignored, nulls left out, dates as ISO 8601 text. */
	public static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
			.setSerializationInclusion(JsonInclude.Include.NON_NULL);

	private final int status;
	private final long contentLength;
	private final List<String> links;
	private final byte[] body;
	private final Class<?> type;

	public RawResponse(final int status, final long contentLength, final List<String> links, final byte[] body,
			final Class<?> type)
	{
		this.status = status;
		this.contentLength = contentLength;
		this.links = links;
		this.body = body;
		this.type = type;
	}

	public int status()
	{
		return status;
	}

	/**
	 * @return the Content-Length header, empty if the server sent none (e.g. a chunked body)
	 */
	public Optional<Long> contentLength()
	{
		return contentLength < 0 ? Optional.empty() : Optional.of(contentLength);
	}

	/**
	 * @return the values of the Link headers
	 */
	public List<String> links()
	{
		return links;
	}

	/**
	 * @return the body read as the request's type; empty for an empty body or a request without type
	 */
	@SuppressWarnings("unchecked")
	public <T> Observable<T> content()
	{
		if (body.length == 0 || type == null)
		{
			return Observable.empty();
		}
		try
		{
			return Observable.just((T) MAPPER.readValue(body, type));
		}
		catch (final IOException e)
		{
			return Observable.error(e);
		}
	}
}
