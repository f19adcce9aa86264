package com.calvitro.datahub.fractussync.commons.client;

import com.calvitro.datahub.fractussync.dto.customer.Json1752715976;
import com.calvitro.datahub.fractussync.dto.customer.Json337992607;
import com.calvitro.datahub.fractussync.dto.customer.Json548123889;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * The customer service of one application: customers and their addresses. A missing customer or address fails with
 * a 404 BadRequestException.
 */
public interface CustomerClient
{
	Observable<Json337992607> createCustomer(Json548123889 customer);

	Observable<Response> updateCustomer(String customerNumber, Json548123889 customer);

	/**
	 * Completes if the customer exists.
	 */
	Observable<Void> findCustomer(String customerNumber);

	Observable<Json337992607> createAddress(String customerNumber, Json1752715976 address);

	Observable<Response> updateAddress(String customerNumber, String addressId, Json1752715976 address);

	/**
	 * Completes if the address of the customer exists.
	 */
	Observable<Void> findAddress(String customerNumber, String addressId);
}
