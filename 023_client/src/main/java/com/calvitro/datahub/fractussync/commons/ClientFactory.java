/*
 * Builds service clients on demand. Given an application id and a client interface, it picks the
 * matching default implementation and hands it that service's base URL together with the id. Each
 * call makes a new client; nothing is cached.
 */
package com.calvitro.datahub.fractussync.commons;

import com.calvitro.datahub.fractussync.commons.client.CustomerClient;
import com.calvitro.datahub.fractussync.commons.client.OrderClient;
import com.calvitro.datahub.fractussync.commons.client.PriceClient;
import com.calvitro.datahub.fractussync.commons.client.ProductClient;
import com.calvitro.datahub.fractussync.commons.client.PubSubClient;
import com.calvitro.datahub.fractussync.commons.client.impl.DefaultCustomerClient;
import com.calvitro.datahub.fractussync.commons.client.impl.DefaultOrderClient;
import com.calvitro.datahub.fractussync.commons.client.impl.DefaultPriceClient;
import com.calvitro.datahub.fractussync.commons.client.impl.DefaultProductClient;
import com.calvitro.datahub.fractussync.commons.client.impl.DefaultPubSubClient;

import org.springframework.beans.factory.annotation.Value;

/**
 * Makes the clients of an application's services, each at the base URL its setting gives.
 */
public class ClientFactory
{
	/**
	 * Shared base of all five default URLs. Each default appends a service path to it, so an unset
	 * order setting yields this base followed by "order".
	 */
	private static final String LOCALHOST = "http://localhost:8096/";

	/**
	 * When Spring injects the field, the setting wins and the text after the colon is its
	 * fallback. The initializer covers instances built without injection, so both defaults must be
	 * kept in step.
	 */
	@Value("${fractussync.customer.url:" + LOCALHOST + "customer}")
	private String customerUrl = LOCALHOST + "customer";
	@Value("${fractussync.product.url:" + LOCALHOST + "product}")
	private String productUrl = LOCALHOST + "product";
	@Value("${fractussync.price.url:" + LOCALHOST + "price}")
	private String priceUrl = LOCALHOST + "price";
	@Value("${fractussync.order.url:" + LOCALHOST + "order}")
	private String orderUrl = LOCALHOST + "order";
	@Value("${fractussync.pubsub.url:" + LOCALHOST + "pubsub}")
	private String pubsubUrl = LOCALHOST + "pubsub";

	/**
	 * @return a client of the type for the application
	 * @throws IllegalArgumentException for a type that is none of the clients
	 */
	public <C> C client(final String appId, final Class<C> type)
	{
		final Object client;
		// Matches by exact class identity, so only the five interfaces themselves are accepted. An
		// implementation class or subtype falls through to the exception.
		if (type == CustomerClient.class)
		{
			client = new DefaultCustomerClient(customerUrl, appId);
		}
		else if (type == ProductClient.class)
		{
			client = new DefaultProductClient(productUrl, appId);
		}
		else if (type == PriceClient.class)
		{
			client = new DefaultPriceClient(priceUrl, appId);
		}
		else if (type == OrderClient.class)
		{
			client = new DefaultOrderClient(orderUrl, appId);
		}
		else if (type == PubSubClient.class)
		{
			client = new DefaultPubSubClient(pubsubUrl, appId);
		}
		else
		{
			throw new IllegalArgumentException("No client " + type.getName());
		}
		// cast hands back the client as C without an unchecked cast. It would throw
		// ClassCastException if a branch had built an object not of the requested type.
		return type.cast(client);
	}
}
