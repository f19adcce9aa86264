/*
 * Implements the price service over HTTP: a price is created by a POST to the collection, updated
 * by a PUT and read by a GET at its id, each built on AbstractClient's helpers.
 */
package com.calvitro.datahub.fractussync.commons.client.impl;

import com.calvitro.charon.netty.NettyClient;
import com.calvitro.datahub.fractussync.commons.client.PriceClient;
import com.calvitro.datahub.fractussync.dto.price.CreateProductPriceJson;
import com.calvitro.datahub.fractussync.dto.price.Price;
import com.calvitro.datahub.fractussync.dto.price.ResourceId;
import com.calvitro.datahub.fractussync.dto.price.UpdateProductPriceJson;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * Prices at {baseUrl}/{appId}/prices.
 */
public class DefaultPriceClient extends AbstractClient implements PriceClient
{
	public DefaultPriceClient(final String baseUrl, final String appId)
	{
		super(baseUrl, appId);
	}

	@Override
	public Observable<ResourceId> createPrice(final CreateProductPriceJson price)
	{
		// The created price's id comes back in the body; updatePrice and getPriceById take such an
		// id as priceId.
		return read(NettyClient.post(url("prices"), price), ResourceId.class);
	}

	@Override
	public Observable<Response> updatePrice(final String priceId, final UpdateProductPriceJson price)
	{
		// Only the status of the response is kept, not the updated price.
		return send(NettyClient.put(url("prices", priceId), price));
	}

	@Override
	public Observable<Price> getPriceById(final String priceId)
	{
		return read(NettyClient.get(url("prices", priceId)), Price.class);
	}
}
