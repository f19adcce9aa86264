package com.calvitro.datahub.saperpproduct.publication;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

/**
 * This handler is responsible for checking whether given CanonicalItem is considered configurable. If the
 * isConfigurable flag set on Product is "X" (case-insensitive) it is taken as configurable and the item is rejected.
 */
public class CPQConfigurableCategoryPublicationHandler extends ConfigurablePublicationGroupingHandler {
	private CanonicalItemService canonicalItemService;
	private boolean enable;

	/**
	 * Default constructor setting the order of the handler.
	 */
	public CPQConfigurableCategoryPublicationHandler() {
		super();
		// Order value 150; ProductVariantPublicationHandler and
		// ClassificationAttributeValuePublicationHandler use 100.
		setOrder(150);
	}

	@Override
	public <T extends CanonicalItem> List<T> group(final T imItem, final TargetItemCreationContext context) {
		// An empty list means no grouping is done; this handler only filters through isApplicable.
		return Collections.emptyList();
	}

	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T imItem, final TargetItemCreationContext context) {
		final String targetItemTypeCode = context.getTargetItemTypeCode();

		// Any other target type is outside this handler's scope and is not applicable.
		if (!"BaseCPQConfigurableCategory".equals(targetItemTypeCode) //
				&& !"SalesCPQConfigurableCategory".equals(targetItemTypeCode)) {
			return false;
		}

		// With the check disabled, every CPQ category target is accepted and no product lookup is
		// made.
		if (!enable) {
			return true;
		}

		// Base targets read the flag from the item itself. Sales targets read it from the latest
		// CanonicalProduct with the same creationSystem and productID in the item's pool.
		CanonicalItem item = imItem;
		if ("SalesCPQConfigurableCategory".equals(targetItemTypeCode)) {
			final Map<String, Object> keyFields = new HashMap<>(2);
			keyFields.put("creationSystem", imItem.getField("creationSystem"));
			keyFields.put("productID", imItem.getField("productID"));

			item = canonicalItemService.findLatestValidItem("CanonicalProduct", keyFields, imItem.getDataPool());
		}

		// Check if product is CPQ configurable. If is not return item.
		final String isConfigurable = item == null ? null : (String) item.getField("isConfigurable");
		// A null flag, or any value other than "X" or "x", counts as not configurable, so the item
		// is accepted.
		return !("X".equalsIgnoreCase(isConfigurable));
	}

	/**
	 * Sets the {@link CanonicalItemService} used for working with items in the IM canonical data model
	 *
	 * @param canonicalItemService
	 *            CanonicalItemService to set.
	 */
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService) {
		this.canonicalItemService = canonicalItemService;
	}

	/**
	 * @param enable
	 *            the enable to set
	 */
	public void setEnable(final boolean enable) {
		this.enable = enable;
	}

}
