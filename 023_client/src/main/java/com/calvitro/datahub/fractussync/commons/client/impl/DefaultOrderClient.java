/*
 * Implements the order service over HTTP. An order is read as a raw map, and both status and
 * shipment updates PUT to the same order URL, differing only in the body.
 */
package com.calvitro.datahub.fractussync.commons.client.impl;

import com.calvitro.charon.netty.NettyClient;
import com.calvitro.datahub.fractussync.commons.client.OrderClient;
import com.calvitro.datahub.fractussync.commons.dto.order.OrderShipment;
import com.calvitro.datahub.fractussync.dto.order.OrderUpdate;

import java.util.Map;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * Orders at {baseUrl}/{appId}/orders; a status or shipment update is a PUT of those fields to the order.
 */
public class DefaultOrderClient extends AbstractClient implements OrderClient
{
	public DefaultOrderClient(final String baseUrl, final String appId)
	{
		super(baseUrl, appId);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Observable<Map<String, Object>> getOrderMap(final String orderId)
	{
		// The body is read as a raw Map, so nested objects and lists stay maps and lists; the cast
		// only retypes it, which is why the unchecked warning is suppressed.
		return read(NettyClient.get(url("orders", orderId)), Map.class).map(order -> (Map<String, Object>) order);
	}

	@Override
	public Observable<Response> updateOrderStatus(final String orderId, final OrderUpdate update)
	{
		return send(NettyClient.put(url("orders", orderId), update));
	}

	@Override
	public Observable<Response> updateOrderShipment(final String orderId, final OrderShipment shipment)
	{
		// Same URL as updateOrderStatus, so the two updates differ only in their body, not in
		// their path.
		return send(NettyClient.put(url("orders", orderId), shipment));
	}
}
