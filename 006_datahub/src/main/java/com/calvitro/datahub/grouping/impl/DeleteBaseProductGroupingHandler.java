package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * DeleteBaseProductGroupingHandler class.
 * </p>
 */
public class DeleteBaseProductGroupingHandler extends GenericAbstractGroupingHandler {

	/**
	 * CanonicalItemService dependency
	 */
	private CanonicalItemService canonicalItemService;

	/**
	 * Grouping strategy. Always throws a {@link RuntimeException} because it is never reached: this handler is
	 * never applicable.
	 *
	 * @param cg
	 *            Composition Group to transform into composition groups
	 */

	@Override
	protected <T extends RawItem> List<CompositionGroup<T>> groupInternal(final CompositionGroup<T> cg) {
		// no grouping needed - delete only - applicable returns false.
		throw new RuntimeException("Not reachable");
	}

	/**
	 * Deletes the canonical base product matching the provided composition group.
	 *
	 * @param cg
	 *            the composition group which needs to be validated
	 * @return always false
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		// The deletion is a side effect of the applicability check. Every path returns false, so
		// groupInternal is never called, and each call on a matching group repeats the delete.
		if (super.isApplicable(cg)) {

			String productId = null;
			DataItemAttribute diaMATNR = dataItemService.getDataItemAttribute(rawItemClass.getSimpleName(),
					"E1MARAM-MATNR");

			// The last non-empty value wins, so if items carry different values only the last one
			// is deleted.
			for (T item : cg.getItems()) {

				String value = (String) diaMATNR.getValue(item);
				if ((value != null) && !value.isEmpty()) {
					productId = value;
				}
			}

			// With no item carrying a value, nothing is deleted.
			if (productId == null) {
				return false;
			}
			canonicalItemService.deleteByIntegrationKey("CanonicalBaseProduct", productId, cg.getPool());
		}
		/*
		 * Returning false because there are no groups here to validate
		 */
		return false;
	}

	/**
	 * Set canonical item service - required dependency
	 *
	 * @param canonicalItemService
	 *            the canonicalItemService to set
	 */
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService) {
		this.canonicalItemService = canonicalItemService;
	}
}
