/*
 * Implements the customer service over HTTP. Each method builds a URL under the application with
 * url and issues one JSON request through NettyClient. It then hands the request to one of
 * AbstractClient's three helpers: read for a created id, send for the bare status of an update and
 * check for an existence test.
 */
package com.calvitro.datahub.fractussync.commons.client.impl;

import com.calvitro.charon.netty.NettyClient;
import com.calvitro.datahub.fractussync.commons.client.CustomerClient;
import com.calvitro.datahub.fractussync.dto.customer.CustomerAddress;
import com.calvitro.datahub.fractussync.dto.customer.ResourceId;
import com.calvitro.datahub.fractussync.dto.customer.Customer;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * Customers at {baseUrl}/{appId}/customers, their addresses at .../customers/{customerNumber}/addresses.
 */
public class DefaultCustomerClient extends AbstractClient implements CustomerClient
{
	/**
	 * The base URL and application id are fixed for the client's life, and every URL below starts
	 * with them.
	 */
	public DefaultCustomerClient(final String baseUrl, final String appId)
	{
		super(baseUrl, appId);
	}

	@Override
	public Observable<ResourceId> createCustomer(final Customer customer)
	{
		// POSTs the customer and reads the response body as a ResourceId holding the new
		// customer's id.
		return read(NettyClient.post(url("customers"), customer), ResourceId.class);
	}

	@Override
	public Observable<Response> updateCustomer(final String customerNumber, final Customer customer)
	{
		return send(NettyClient.put(url("customers", customerNumber), customer));
	}

	@Override
	public Observable<Void> findCustomer(final String customerNumber)
	{
		// check discards the body, so the Observable only completes or fails; a 404
		// BadRequestException here is the case onItemValidateError treats as a customer that is
		// gone.
		return check(NettyClient.get(url("customers", customerNumber)));
	}

	@Override
	public Observable<ResourceId> createAddress(final String customerNumber, final CustomerAddress address)
	{
		return read(NettyClient.post(url("customers", customerNumber, "addresses"), address), ResourceId.class);
	}

	@Override
	public Observable<Response> updateAddress(final String customerNumber, final String addressId,
			final CustomerAddress address)
	{
		// The address id follows the customer number, e.g. customers/C1/addresses/A2, and the
		// response keeps only its status.
		return send(NettyClient.put(url("customers", customerNumber, "addresses", addressId), address));
	}

	@Override
	public Observable<Void> findAddress(final String customerNumber, final String addressId)
	{
		return check(NettyClient.get(url("customers", customerNumber, "addresses", addressId)));
	}
}
