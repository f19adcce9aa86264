package com.calvitro.datahub.fractussync.commons.client;

import com.calvitro.datahub.fractussync.dto.product.Product;
import com.calvitro.datahub.fractussync.dto.product.ProductUpdate;
import com.calvitro.datahub.fractussync.dto.product.ResourceLocation;

import java.util.List;

import rx.Observable;

/**
 * The product service of one application.
 */
public interface ProductClient
{
	/**
	 * @return the products with the code (sku)
	 */
	Observable<List<Product>> getProductByCode(String code);

	/**
	 * Updates the given fields of a product; names are sent as plain text, not per language.
	 */
	Observable<ResourceLocation> updateProductWithoutLanguage(String productId, ProductUpdate product);
}
