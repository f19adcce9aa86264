package com.calvitro.datahub.fractussync.commons.client;

import com.calvitro.datahub.fractussync.dto.price.CreateProductPriceJson;
import com.calvitro.datahub.fractussync.dto.price.Price;
import com.calvitro.datahub.fractussync.dto.price.ResourceId;
import com.calvitro.datahub.fractussync.dto.price.UpdateProductPriceJson;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * The price service of one application. Creating a second price of a product in the same currency fails with a 400
 * BadRequestException.
 */
public interface PriceClient
{
	Observable<ResourceId> createPrice(CreateProductPriceJson price);

	Observable<Response> updatePrice(String priceId, UpdateProductPriceJson price);

	Observable<Price> getPriceById(String priceId);
}
