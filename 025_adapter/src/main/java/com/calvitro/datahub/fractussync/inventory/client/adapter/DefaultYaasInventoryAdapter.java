/*
 * Publishes each target item's inStock value to the matching remote product's inventory mixin.
 * publishItem looks up products by the item's sku through a ProductClient chosen by the item's
 * yaasApplication field. It compares the item's flag with the one already on the product and sends
 * an update only when they differ. Lookup and update failures go into one shared error list
 * instead of ending the other items' streams, and that list is handed to the publication callbacks
 * once the merged streams finish.
 */
package com.calvitro.datahub.fractussync.inventory.client.adapter;

import com.google.common.collect.Lists;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.fractussync.commons.ClientFactory;
import com.calvitro.datahub.fractussync.commons.adaptor.AbstractYaasOutboundAdapter;
import com.calvitro.datahub.fractussync.commons.adaptor.AdapterConstants;
import com.calvitro.datahub.fractussync.commons.client.ProductClient;
import com.calvitro.datahub.fractussync.dto.product.Metadata;
import com.calvitro.datahub.fractussync.dto.product.Mixins;
import com.calvitro.datahub.fractussync.dto.product.MixinSchemas;
import com.calvitro.datahub.fractussync.dto.product.ProductUpdateMixins;
import com.calvitro.datahub.fractussync.dto.product.Product;
import com.calvitro.datahub.fractussync.dto.product.ProductUpdate;
import com.calvitro.datahub.fractussync.dto.product.ResourceLocation;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Required;

import rx.Observable;
import rx.functions.Actions;

/**
 * Adapter for YaaS inventory item outbound functionality.
 *
 */
public class DefaultYaasInventoryAdapter extends AbstractYaasOutboundAdapter<Product>
{
	private static final Logger LOG = LoggerFactory.getLogger(DefaultYaasInventoryAdapter.class);

	@Autowired
	private ClientFactory clientFactory;
	/**
	 * Schema URI written into the update metadata when the product's own metadata has no inventory
	 * schema; injected through setDefaultInventoryMixinsURL.
	 */
	private URI defaultInventoryMixinsURI;

	@Override
	protected ProductClient getClient(final TargetItem targetItem)
	{
		// The application name picks which client the factory returns; a non-String value fails
		// this cast with a ClassCastException.
		final String targetApplicationName = (String) targetItem.getField("yaasApplication");
		return getClientFactory().client(targetApplicationName, ProductClient.class);
	}

	@Override
	public void publishItem(final TargetSystemPublication pub, final Map<TargetItem, String> targetItems)
	{
		LOG.debug("publishItem method triggered on DefaultYaasInventoryAdapter");

		// Only the map's keys are used; its String values play no part in publishing.
		final List<TargetItem> targetItemList = targetItems.keySet().stream().collect(Collectors.toList());

		// Filled from the doOnError callbacks of every item's stream, then passed to
		// completePublication or errorPublication.
		final List<ErrorData> errors = new ArrayList<>();

		// Per item: fetch the products, then build the update lazily through defer once they
		// arrive. The inner doOnError only sees update errors, so a failed lookup, already
		// recorded in getProducts, is not recorded twice. onErrorResumeNext turns any failure into
		// an empty stream so the merge keeps running for the other items.
		final List<Observable<ResourceLocation>> list = targetItemList.stream()
				.map(productItem -> getProducts(productItem, errors)
						.flatMap(products -> Observable.defer(() -> updateInStock(products, productItem))
								.doOnError(err -> errors.add(buildErrorData(err.getMessage(), productItem))))
						.onErrorResumeNext(Observable.empty()))
				.collect(Collectors.toList());

		// Emitted locations are ignored; only termination matters, and it passes the collected
		// errors to the publication.
		Observable.merge(list).subscribe(Actions.empty(), t -> errorPublication(pub, errors), () -> completePublication(pub, errors));
	}

	/**
	 * Get associated YaaS product related to the target item's sku.
	 *
	 * @param targetItems
	 * 		- target item being published
	 * @param errors
	 * 		- a list of errors to add to it if the product retrieval fails
	 */
	protected Observable<List<Product>> getProducts(final TargetItem targetItems, final List<ErrorData> errors)
	{
		// The sku comes from the fields map and is passed to the client unchecked, even if it is
		// null.
		final String sku = (String) targetItems.getFields().get("sku");
		return getClient(targetItems).getProductByCode(sku)
				.doOnError(err -> errors.add(buildErrorData(err.getMessage(), targetItems)));
	}

	/**
	 * Extract the product's in stock flag and update the corresponding product flag accordingly.
	 *
	 * @param products
	 * 		- a list of products that match the sku
	 * @param item
	 * 		- the target item being published
	 */
	protected Observable<ResourceLocation> updateInStock(final List<Product> products, final TargetItem item)
	{
		final Product product = extractFirstProduct(products);

		// No product found means nothing is emitted and no error is recorded; extractFirstProduct
		// only logs the case.
		if (product == null)
		{
			return Observable.empty();
		}

		LOG.debug("Updating the instock flag for the product id {}", product.getId());

		final String productId = product.getId();
		if (productId == null)
		{
			LOG.warn("Unable to proceed - product found has a null Id");
			return Observable.empty();
		}

		final String sku = (String) item.getField("sku");

		final Boolean inStockFlag = (Boolean) item.getField("inStock");

		final Boolean productInStockFlag = extractInStockFlag(product);

		// Example: the item says true and the product has no mixins, so extractInStockFlag gives
		// FALSE and an update is sent; if the item says false, the values match and the item is
		// skipped. If the item's inStock field is null, this call throws, and publishItem records
		// the exception as an error.
		if (inStockFlag.equals(productInStockFlag))
		{
			LOG.info("Product " + sku + " already has an inStock flag of " + inStockFlag + " - skipping product update.");
			return Observable.empty();
		}
		final ProductUpdate productData = buildUpdateMapFromProduct(product, inStockFlag);

		// Emits the ResourceLocation returned by the update call on the same application's client.
		return getClient(item).updateProductWithoutLanguage(productId, productData);
	}

	/**
	 * Copies code, name and published from the product. The mixins hold only inventory ->
	 * {inStock: flag}, and the metadata maps the inventory schema name to its URI.
	 */
	protected ProductUpdate buildUpdateMapFromProduct(final Product product, final Boolean inStockFlag)
	{
		final ProductUpdate productData = new ProductUpdate();
		productData.setCode(product.getCode());
		productData.setName(product.getName());
		final MixinSchemas mixins = new MixinSchemas();
		final Metadata metaData = new Metadata();
		final ProductUpdateMixins productMixins = new ProductUpdateMixins();
		final Map<String, Boolean> inventoryData = new HashMap<>();

		mixins.setAdditionalProperty(AdapterConstants.SCHEMA.inventory.name(),
				getInventorySchemaFromProductMetaData(product, AdapterConstants.SCHEMA.inventory));
		inventoryData.put("inStock", inStockFlag);
		productMixins.setAdditionalProperty(AdapterConstants.SCHEMA.inventory.name(), inventoryData);
		productData.setMixins(productMixins);

		metaData.setMixins(mixins);
		productData.setMetadata(metaData);
		productData.setPublished(product.getPublished());

		return productData;
	}

	protected URI getInventorySchemaFromProductMetaData(final Product product, final AdapterConstants.SCHEMA schemaName)
	{
		final URI uri = getSchemaFromProductMetaData(product, schemaName);
		// Falls back to the configured default whenever the product metadata yields no schema URI.
		return uri == null ? getDefaultInventoryMixinsURL() : uri;
	}


	/**
	 * Extract the boolean in stock value from the product's mixin list (if it exists).
	 *
	 * @param product
	 * 		- the YaaS product assigned to the sku
	 */
	@SuppressWarnings("unchecked")
	protected Boolean extractInStockFlag(final Product product)
	{
		// Each missing level (mixins, additional properties, inventory map) yields FALSE. A
		// present inventory map without an inStock key yields null, which never equals the item's
		// flag, so an update is then sent.
		final String sku = product.getCode();
		final Mixins mixins = product.getMixins();

		if (mixins == null)
		{
			LOG.debug("No mixins found on product {}, may use the default mixin {} ", sku, getDefaultInventoryMixinsURL());
			return Boolean.FALSE;
		}

		final Map<String, Object> additionalProperties = mixins.getAdditionalProperties();

		if (additionalProperties == null || additionalProperties.isEmpty())
		{
			LOG.debug("Mixins found but no additional properties for product {}", sku);
			return Boolean.FALSE;
		}

		final Map<String, Object> inventoryProperties = (Map<String, Object>) additionalProperties
				.get(AdapterConstants.SCHEMA.inventory.name());

		if (inventoryProperties == null || inventoryProperties.isEmpty())
		{
			LOG.debug("Mixins found with additional properties, but no inventory details available for product {}", sku);
			return Boolean.FALSE;
		}

		return (Boolean) inventoryProperties.get("inStock");
	}

	/**
	 * Extract the first product from YaaS search using the product code/sku.
	 *
	 * @param products
	 * 		- a list of products that match the sku
	 */
	protected Product extractFirstProduct(final List<Product> products)
	{
		if (products == null || products.isEmpty())
		{
			LOG.warn("There is no associated product found in YaaS - unable to set the inStock flag.");
			return null;
		}

		// Only the first match is used; any further products with the same code are ignored.
		final Product product = products.get(0);

		if (product.getId() == null)
		{
			LOG.warn("Null ID supplied from product retrieval - unable to set the inStock flag");
			return null;
		}

		return product;
	}

	protected URI getDefaultInventoryMixinsURL()
	{
		return this.defaultInventoryMixinsURI;
	}

	/**
	 * Setting the URI to be used as the default inventory mixin.
	 *
	 * @param defaultInventoryMixinsURI
	 * 		-URI of the default inventory mixin.
	 */
	@Required
	public void setDefaultInventoryMixinsURL(final URI defaultInventoryMixinsURI)
	{
		this.defaultInventoryMixinsURI = defaultInventoryMixinsURI;
	}

	/**
	 * Used by getClient on every lookup and update, so each call asks the factory for a client
	 * again.
	 */
	protected ClientFactory getClientFactory()
	{
		return clientFactory;
	}

	@Override
	public List<Observable<Product>> validateYaasItems(final List<TargetItem> targetItems)
	{
		// Returns, for any input, a one-element list holding an observable of a single null.
		return Lists.newArrayList(Observable.just(null));
	}

}
