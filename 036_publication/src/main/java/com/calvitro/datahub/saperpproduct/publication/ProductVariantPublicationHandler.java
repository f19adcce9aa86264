package com.calvitro.datahub.saperpproduct.publication;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * This handler is responsible to be attached to each sales or base version of product or variant. If the base product
 * id is empty, then this should be product, otherwise it should be a variant. Furthermore, the handler will check
 * whether item that is being processed should be the variant or product, if not, the item will be rejected. If the
 * item passes through the checking, the handler will not do any grouping.
 */
public class ProductVariantPublicationHandler extends ConfigurablePublicationGroupingHandler
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ProductVariantPublicationHandler.class);

	private static final String SALES_PRODUCT = "SalesProduct";
	private static final String SALES_VARIANT = "SalesVariant";

	/**
	 * Only these four target types are filtered; all others are not applicable.
	 */
	private static final HashSet<String> TARGETS = new HashSet<>(
			Arrays.asList("BaseProduct", "BaseVariant", SALES_PRODUCT, SALES_VARIANT));

	private CanonicalItemService canonicalItemService;

	/**
	 * Default constructor setting the order of the handler.
	 */
	public ProductVariantPublicationHandler()
	{
		super();
		// Order 100, the same as ClassificationAttributeValuePublicationHandler.
		setOrder(100);
	}

	@Override
	public <T extends CanonicalItem> List<T> group(final T imItem, final TargetItemCreationContext context)
	{
		// An empty list means no grouping is done; this handler only filters through isApplicable.
		return Collections.emptyList();
	}

	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T imItem, final TargetItemCreationContext context)
	{
		final String targetItemType = context.getTargetItemTypeCode();
		if (!TARGETS.contains(targetItemType))
		{
			return false;
		}

		// Sales versions
		final CanonicalItem itemProduct;

		// Sales targets decide by the baseProductID of the latest CanonicalProduct with the same
		// creationSystem and productID. Base targets read it from the item itself.
		if (SALES_PRODUCT.equals(targetItemType) || SALES_VARIANT.equals(targetItemType))
		{
			final String creationSystem = (String) imItem.getField("creationSystem");
			final String productID = (String) imItem.getField("productID");

			// With a load factor of 2.0 the two-entry map never resizes.
			final Map<String, String> productKey = new HashMap<>(2, 2.0f);
			productKey.put("creationSystem", creationSystem);
			productKey.put("productID", productID);

			final DataHubPool pool = imItem.getDataPool();

			itemProduct = canonicalItemService.findLatestValidItem("CanonicalProduct", productKey, pool);

			if (itemProduct == null)
			{
				// missing canonical product: log the inconsistency and treat the item as applicable
				LOGGER.error(
						"Invalid canonical data occured, CanonicalProduct with key '{}' could not be found in pool '{}' when evaluating '{}' with key '{}'",
						productKey, pool, imItem.getType(), imItem.getIntegrationKey());
				// A missing product is logged as an error, but the item stays applicable instead
				// of being rejected.
				return true;
			}
		}
		else
		{
			itemProduct = imItem;
		}

		final String baseProductID = (String) itemProduct.getField("baseProductID");

		// Both null and "" mean there is no base product.
		final boolean isEmpty = baseProductID == null || baseProductID.isEmpty();

		final boolean isProduct = "BaseProduct".equals(targetItemType) || SALES_PRODUCT.equals(targetItemType);

		// Product targets accept only items without a base product, and variant targets only items
		// with one. For example, BaseProduct with an empty ID gives true, and BaseVariant with an
		// empty ID gives false.
		return isEmpty ^ isProduct; // make sure product items are identified during processing as products, variants as
		// variants.
	}

	/**
	 * Sets the {@link CanonicalItemService} used for working with items in the IM canonical data model
	 *
	 * @param canonicalItemService
	 *           CanonicalItemService to set.
	 */
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}
}
