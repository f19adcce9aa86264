package com.calvitro.datahub.fractussync.commons.client.impl;

import com.calvitro.charon.RawResponse;
import com.calvitro.charon.netty.NettyClient;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * Base of the clients: the URLs of one application's resources at a service, and JSON requests to them.
 */
public abstract class AbstractClient
{
	private final String baseUrl;
	private final String appId;

	protected AbstractClient(final String baseUrl, final String appId)
	{
		this.baseUrl = baseUrl;
		this.appId = appId;
	}

	/**
	 * @return the URL of a resource of the application, e.g. {baseUrl}/{appId}/customers/7 for path customers, 7
	 */
	protected String url(final String... path)
	{
		return baseUrl + '/' + appId + '/' + String.join("/", path);
	}

	/**
	 * @return the response body read as the type
	 */
	protected <T> Observable<T> read(final NettyClient request, final Class<T> type)
	{
		return request.type(type).submit().flatMap(RawResponse::<T>content);
	}

	/**
	 * @return the status of the response
	 */
	protected Observable<Response> send(final NettyClient request)
	{
		return request.submit().map(response -> Response.status(response.status()).build());
	}

	/**
	 * @return an Observable that completes if the request succeeds
	 */
	protected Observable<Void> check(final NettyClient request)
	{
		return request.submit().flatMap(response -> Observable.<Void>empty());
	}
}
