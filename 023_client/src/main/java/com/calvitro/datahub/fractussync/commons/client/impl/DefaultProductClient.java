/*
 * Implements the product service over HTTP: products are searched by code through a query string
 * and updated by a PUT at their id.
 */
package com.calvitro.datahub.fractussync.commons.client.impl;

import com.calvitro.charon.netty.NettyClient;
import com.calvitro.charon.utils.SupplierExp;
import com.calvitro.datahub.fractussync.commons.client.ProductClient;
import com.calvitro.datahub.fractussync.dto.product.Product;
import com.calvitro.datahub.fractussync.dto.product.ProductUpdate;
import com.calvitro.datahub.fractussync.dto.product.ResourceLocation;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

/**
 * Products at {baseUrl}/{appId}/products, found by code with the query parameter code.
 */
public class DefaultProductClient extends AbstractClient implements ProductClient
{
	public DefaultProductClient(final String baseUrl, final String appId)
	{
		super(baseUrl, appId);
	}

	@Override
	public Observable<List<Product>> getProductByCode(final String code)
	{
		// The code is URL-encoded as UTF-8, so e.g. "A B&C" becomes A+B%26C; the call runs through
		// SupplierExp.silent because URLEncoder.encode declares a checked exception.
		final String query = "?code=" + SupplierExp.silent(() -> URLEncoder.encode(code, "UTF-8"));
		// The body is a JSON array of products, read as Product[] and wrapped by Arrays.asList
		// into a fixed-size list.
		return read(NettyClient.get(url("products") + query), Product[].class).map(Arrays::asList);
	}

	@Override
	public Observable<ResourceLocation> updateProductWithoutLanguage(final String productId, final ProductUpdate product)
	{
		// Unlike the other updates, this one reads the body, as the ResourceLocation of the
		// updated product.
		return read(NettyClient.put(url("products", productId), product), ResourceLocation.class);
	}
}
