package com.calvitro.datahub.grouping.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.domain.RawMATMAS;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.RawItemService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * CompositionGroup handler for the purposes of syncing variant values between SAP and hybris Commerce.
 *
 * <p>
 * For composition groups which potentially contain SAP variant value indicators the class_type of the indicator is
 * determined. Variant value indicators in SAP are only send when their data changes. The items are sorted by their
 * order key and the last non-empty class_type is set for the following indicators of the same product which carry no
 * class_type.
 * </p>
 */
public class VariantAttributeValuesCategoryTypeGroupingHandler extends AbstractGroupingHandler {
	private RawItemService rawItemService;

	private static final String RAW_MATMAS = "RawMATMAS";

	/**
	 * Default constructor
	 */
	public VariantAttributeValuesCategoryTypeGroupingHandler() {
		super(RawMATMAS.class, "CanonicalProductVariantAttributeValue");
		// groupInternal asserts that the order is negative.
		setOrder(-550);
	}

	private DataItemService dataItemService;

	protected class RawOrderComparator implements Comparator<RawItem> {
		@Override
		public int compare(final RawItem o1, final RawItem o2) {
			// The attribute is looked up again on every comparison.
			final DataItemAttribute diaOrder = dataItemService
					.getDataItemAttribute(RAW_MATMAS, "orderKey");
			final String value1 = (String) diaOrder.getValue(o1);
			final String value2 = (String) diaOrder.getValue(o2);
			if (value1 == null) {
				return value2 == null ? 0 : -1;
			}
			if (value2 == null) {
				return 1;
			}
			return value1.compareTo(value2);
		}
	}

	/**
	 * Groups the given composition group by filling in the missing class_type of RawMATMAS items from the preceding
	 * item of the same product.
	 */
	@Override
	protected <T extends RawItem> List<CompositionGroup<T>> groupInternal(final CompositionGroup<T> cg) {
		assert (getOrder() < 0);
		List<T> list = new ArrayList<T>(cg.getItems());
		// A copy is sorted, so the input group's list is left untouched. Null orderKeys sort
		// first, and the rest compare as strings, so "10" sorts before "9".
		Collections.sort(list, new RawOrderComparator());
		final List<T> group = new ArrayList<T>();

		final DataItemAttribute diaType = dataItemService.getDataItemAttribute(RAW_MATMAS,
				"E1MARAM-E1CUCFG-E1CUINS-CLASS_TYPE");
		final DataItemAttribute diaMATNR = dataItemService.getDataItemAttribute(RAW_MATMAS, "E1MARAM-MATNR");
		String oldClassType = null;
		String oldProductID = null;
		for (final T rawMatmas : list) {
			final String productID = (String) diaMATNR.getValue(rawMatmas);
			final String classType = (String) diaType.getValue(rawMatmas);
			// The carried class_type resets whenever the product changes. Carry-over therefore
			// only spans items of one product that are adjacent in orderKey order. A null
			// productID keeps the previous product's context.
			if (productID != null && !productID.equals(oldProductID)) {
				oldProductID = productID;
				oldClassType = null;
			}
			// An empty class_type is never remembered, so it does not overwrite an earlier valid
			// value.
			if (classType != null && !classType.isEmpty()) { // found valid classType
				oldClassType = classType;
			}

			// Only a null class_type is filled; an empty string stays as it is. The filled value
			// goes on a clone, and the clone replaces the original in the output.
			if (classType == null && oldClassType != null) { // Reuse classType
				final T rawMatmasClone = rawItemService.clone(rawMatmas);
				diaType.setValue(rawMatmasClone, oldClassType);
				group.add(rawMatmasClone);
			} else {
				group.add(rawMatmas);
			}
		}
		// The result is one group with the same item count as the input, in orderKey order.
		return Collections.singletonList(new CompositionGroup<T>(group, cg.getAttributes(), cg.getPool()));
	}

	/**
	 * The handler is applicable for any composition group which contains {@link RawMATMAS} items.
	 *
	 * @param cg
	 *           the composition group
	 * @return true if the pre-conditions are met
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		Preconditions.checkArgument(cg != null, "Composition Group cannot be null");
		assert (cg != null);
		Preconditions.checkArgument(cg.getItems() != null, "Composition Group Items cannot be null");
		Preconditions.checkArgument(!cg.getItems().isEmpty(), "Composition Group must contain RawItems");

		if (!rawItemClass.getSimpleName().equals(cg.getItems().get(0).getType())) {
			return false;

		}

		return true;

	}

	/**
	 * @param dataItemService
	 *           the dataItemService to set
	 */
	@Required
	public void setDataItemService(final DataItemService dataItemService) {
		this.dataItemService = dataItemService;
	}

	/**
	 * @param rawItemService
	 *           the rawItemService to set
	 */
	@Required
	public void setRawItemService(final RawItemService rawItemService) {
		this.rawItemService = rawItemService;
	}

}
