/*
 * Expands one canonical product into one copy per entry of its "supercategories" field, splitting
 * each "code:catalogVersion" string into two fields on that copy. It only applies when the target
 * item type is TargetYMKTProductProductCategories.
 */
package com.calvitro.datahub.ymkt.publication;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Publishes one item per supercategory of a product.
 */
public class ProductProductCategoriesPublicationHandler extends ConfigurablePublicationGroupingHandler {

	/**
	 * Construction the product product categories handler.
	 */
	public ProductProductCategoriesPublicationHandler() {
		this.setOrder(200);
	}

	@Override
	public <T extends CanonicalItem> List<T> group(final T item, final TargetItemCreationContext context) {
		final Collection<?> categories = (Collection<?>) item.getField("supercategories");
		// A null or empty field yields an empty list, so nothing is published for this product.
		if (categories == null || categories.isEmpty()) {
			return Collections.emptyList();
		}

		return categories.stream().map(String.class::cast).map(category -> createItemForCategory(item, category))
				.collect(Collectors.toList());
	}

	/**
	 * Create a new item for the category.
	 *
	 * @param item
	 * @param category
	 * @return the new item
	 */
	protected <T extends CanonicalItem> T createItemForCategory(final T item, final String category) {
		// Each category gets its own copy, so the fields set below never overwrite those of
		// another category's item.
		final T newItem = (T) CanonicalItem.copyOf(item);
		final int index = category.indexOf(':');
		// Splits at the first colon, e.g. "shoes:Staged" gives code "shoes" and catalog version
		// "Staged".
		final String code = category.substring(0, index);
		final String catalogVersion = category.substring(index + 1, category.length());

		newItem.setField("categoryCode", code);
		newItem.setField("categoryCatalogVersion", catalogVersion);

		return newItem;
	}

	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T item, final TargetItemCreationContext context) {
		return "TargetYMKTProductProductCategories".equals(context.getTargetItemTypeCode());
	}
}
