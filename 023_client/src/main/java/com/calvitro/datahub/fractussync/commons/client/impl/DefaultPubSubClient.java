/*
 * Implements the order-created topic over HTTP: reading and committing are both POSTs of
 * parameters to sub-paths of the topic URL.
 */
package com.calvitro.datahub.fractussync.commons.client.impl;

import com.calvitro.charon.RawResponse;
import com.calvitro.charon.netty.NettyClient;
import com.calvitro.datahub.fractussync.commons.client.PubSubClient;
import com.calvitro.datahub.fractussync.dto.pubsub.CommitRequestParameters;
import com.calvitro.datahub.fractussync.dto.pubsub.ReadRequestParameters;
import com.calvitro.datahub.fractussync.dto.pubsub.ReadResponse;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * The topic at {baseUrl}/{appId}/topics/order-created: POST .../read and .../commit.
 */
public class DefaultPubSubClient extends AbstractClient implements PubSubClient
{
	/**
	 * The topic name used in both URLs, e.g. topics/order-created/read.
	 */
	private static final String ORDER_CREATED = "order-created";

	public DefaultPubSubClient(final String baseUrl, final String appId)
	{
		super(baseUrl, appId);
	}

	@Override
	public Observable<RawResponse> readOrderCreated(final ReadRequestParameters parameters)
	{
		// Unlike the other clients, this one returns the RawResponse unopened, with its content
		// typed as ReadResponse, so the caller reads the content itself.
		return NettyClient.post(url("topics", ORDER_CREATED, "read"), parameters).type(ReadResponse.class).submit();
	}

	@Override
	public Observable<Response> commitOrderCreated(final CommitRequestParameters parameters)
	{
		// Only the status of the commit response is kept.
		return send(NettyClient.post(url("topics", ORDER_CREATED, "commit"), parameters));
	}
}
