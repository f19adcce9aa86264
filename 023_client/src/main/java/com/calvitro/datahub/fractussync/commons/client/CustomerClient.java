package com.calvitro.datahub.fractussync.commons.client;

import com.calvitro.datahub.fractussync.dto.customer.CustomerAddress;
import com.calvitro.datahub.fractussync.dto.customer.ResourceId;
import com.calvitro.datahub.fractussync.dto.customer.Customer;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * The customer service of one application: customers and their addresses. A missing customer or address fails with
 * a 404 BadRequestException.
 */
public interface CustomerClient
{
	Observable<ResourceId> createCustomer(Customer customer);

	Observable<Response> updateCustomer(String customerNumber, Customer customer);

	/**
	 * Completes if the customer exists.
	 */
	Observable<Void> findCustomer(String customerNumber);

	Observable<ResourceId> createAddress(String customerNumber, CustomerAddress address);

	Observable<Response> updateAddress(String customerNumber, String addressId, CustomerAddress address);

	/**
	 * Completes if the address of the customer exists.
	 */
	Observable<Void> findAddress(String customerNumber, String addressId);
}
