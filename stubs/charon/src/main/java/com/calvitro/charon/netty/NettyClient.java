/*
 * Stand-in for the outside HTTP client library com.calvitro.charon (not served by any registry): only the members the
 * project calls.
 */
package com.calvitro.charon.netty;

import com.calvitro.charon.RawResponse;
import com.calvitro.charon.exp.BadRequestException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * An HTTP request with an optional JSON body, sent on an I/O thread when the Observable of {@link #submit()} is
 * subscribed.
 */
public class NettyClient
{
	private final String method;
	private final String url;
	private final Object body;
	private Class<?> type;

	private NettyClient(final String method, final String url, final Object body)
	{
		this.method = method;
		this.url = url;
		this.body = body;
	}

	public static NettyClient get(final String url)
	{
		return new NettyClient("GET", url, null);
	}

	public static NettyClient post(final String url, final Object body)
	{
		return new NettyClient("POST", url, body);
	}

	public static NettyClient put(final String url, final Object body)
	{
		return new NettyClient("PUT", url, body);
	}

	/**
	 * Sets the type that {@link RawResponse#content()} reads the body as.
	 */
	public NettyClient type(final Class<?> type)
	{
		this.type = type;
		return this;
	}

	/**
	 * @return the response; fails with {@link BadRequestException} on a 4xx status, with an IOException on another
	 *         status that is no success
	 */
	public Observable<RawResponse> submit()
	{
		return Observable.fromCallable(this::send).subscribeOn(Schedulers.io());
	}

	private RawResponse send() throws IOException
	{
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Accept", "application/json");
		if (body != null)
		{
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream())
			{
				RawResponse.MAPPER.writeValue(out, body);
			}
		}
		final int status = connection.getResponseCode();
		final byte[] content = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
		if (status >= 400 && status < 500)
		{
			throw new BadRequestException(status, new String(content, StandardCharsets.UTF_8));
		}
		if (status >= 300)
		{
			throw new IOException(method + " " + url + ": " + status + " " + new String(content, StandardCharsets.UTF_8));
		}
		final List<String> links = new ArrayList<>();
		for (final Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
		{
			if ("Link".equalsIgnoreCase(header.getKey()))
			{
				links.addAll(header.getValue());
			}
		}
		return new RawResponse(status, connection.getContentLengthLong(), links, content, type);
	}

	private static byte[] read(final InputStream in) throws IOException
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null)
		{
			try (InputStream stream = in)
			{
				final byte[] buffer = new byte[8192];
				for (int n = stream.read(buffer); n > 0; n = stream.read(buffer))
				{
					bytes.write(buffer, 0, n);
				}
			}
		}
		return bytes.toByteArray();
	}
}
