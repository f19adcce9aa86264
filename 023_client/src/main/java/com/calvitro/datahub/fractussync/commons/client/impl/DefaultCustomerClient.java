package com.calvitro.datahub.fractussync.commons.client.impl;

import com.calvitro.charon.netty.NettyClient;
import com.calvitro.datahub.fractussync.commons.client.CustomerClient;
import com.calvitro.datahub.fractussync.dto.customer.Json1752715976;
import com.calvitro.datahub.fractussync.dto.customer.Json337992607;
import com.calvitro.datahub.fractussync.dto.customer.Json548123889;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * Customers at {baseUrl}/{appId}/customers, their addresses at .../customers/{customerNumber}/addresses.
 */
public class DefaultCustomerClient extends AbstractClient implements CustomerClient
{
	public DefaultCustomerClient(final String baseUrl, final String appId)
	{
		super(baseUrl, appId);
	}

	@Override
	public Observable<Json337992607> createCustomer(final Json548123889 customer)
	{
		return read(NettyClient.post(url("customers"), customer), Json337992607.class);
	}

	@Override
	public Observable<Response> updateCustomer(final String customerNumber, final Json548123889 customer)
	{
		return send(NettyClient.put(url("customers", customerNumber), customer));
	}

	@Override
	public Observable<Void> findCustomer(final String customerNumber)
	{
		return check(NettyClient.get(url("customers", customerNumber)));
	}

	@Override
	public Observable<Json337992607> createAddress(final String customerNumber, final Json1752715976 address)
	{
		return read(NettyClient.post(url("customers", customerNumber, "addresses"), address), Json337992607.class);
	}

	@Override
	public Observable<Response> updateAddress(final String customerNumber, final String addressId,
			final Json1752715976 address)
	{
		return send(NettyClient.put(url("customers", customerNumber, "addresses", addressId), address));
	}

	@Override
	public Observable<Void> findAddress(final String customerNumber, final String addressId)
	{
		return check(NettyClient.get(url("customers", customerNumber, "addresses", addressId)));
	}
}
