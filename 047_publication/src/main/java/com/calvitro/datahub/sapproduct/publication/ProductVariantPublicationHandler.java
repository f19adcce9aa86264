/*
 * Picks out product items whose base-product link does not fit their target type and gives them no
 * grouped items. It covers BaseProduct, BaseVariant, SalesProduct and SalesVariant. For sales
 * targets, isApplicable first finds the item's CanonicalBaseProduct by productID; base targets use
 * the item itself. group always returns an empty list for the items it applies to.
 */
package com.calvitro.datahub.sapproduct.publication;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

public class ProductVariantPublicationHandler extends ConfigurablePublicationGroupingHandler
{
	private static final HashSet<String> TARGETS = new HashSet<>(Arrays.asList("BaseProduct", "BaseVariant", "SalesProduct",
			"SalesVariant"));
	private CanonicalItemService canonicalItemService;

	public ProductVariantPublicationHandler()
	{
		setOrder(100);
	}

	@Override
	public <T extends CanonicalItem> List<T> group(final T item, final TargetItemCreationContext context)
	{
		return Collections.emptyList();
	}

	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T item, final TargetItemCreationContext context)
	{
		final String targetItemType = context.getTargetItemTypeCode();
		if (!TARGETS.contains(targetItemType))
		{
			return false;
		}

		final CanonicalItem itemProduct;
		// Sales targets read baseProductID from the CanonicalBaseProduct; a missing one leaves
		// baseProductID null, which counts as empty.
		if ("SalesProduct".equals(targetItemType) || "SalesVariant".equals(targetItemType))
		{
			final String productID = (String) item.getField("productID");
			final DataHubPool pool = item.getDataPool();
			itemProduct = canonicalItemService.findLatestValidItem("CanonicalBaseProduct", productID, pool);
		}
		else
		{
			itemProduct = item;
		}

		final String baseProductID = itemProduct == null ? null : (String) itemProduct.getField("baseProductID");
		final boolean isEmpty = (baseProductID == null || baseProductID.isEmpty());
		final boolean isProduct = "BaseProduct".equals(targetItemType) || "SalesProduct".equals(targetItemType);

		// Applies to product targets that do have a baseProductID, and to variant targets that
		// have none. For example, a BaseVariant with an empty baseProductID gives true ^ false =
		// true.
		return isEmpty ^ isProduct;
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}
}
