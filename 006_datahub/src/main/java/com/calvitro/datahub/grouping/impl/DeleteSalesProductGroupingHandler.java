package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * DeleteSalesProductGroupingHandler class.
 * </p>
 */
public class DeleteSalesProductGroupingHandler extends GenericAbstractGroupingHandler {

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
	 * Deletes the canonical sales product matching the provided composition group.
	 *
	 * @param cg
	 *            the composition group which needs to be validated
	 * @return always false
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		// The deletion is a side effect of the applicability check. Every path returns false, so
		// groupInternal is never called.
		if (super.isApplicable(cg)) {

			Map<String, String> keys = new HashMap<String, String>();
			String name = rawItemClass.getSimpleName();
			DataItemAttribute diaMATNR = dataItemService.getDataItemAttribute(name, "E1MARAM-MATNR");
			DataItemAttribute diaVKORG = dataItemService.getDataItemAttribute(name, "E1MARAM-E1MVKEM-VKORG");
			DataItemAttribute diaVTWEG = dataItemService.getDataItemAttribute(name, "E1MARAM-E1MVKEM-VTWEG");

			// Each key takes the last non-empty value over all items, so the three parts can come
			// from different items.
			for (T item : cg.getItems()) {

				String matnr = (String) diaMATNR.getValue(item);
				String vkorg = (String) diaVKORG.getValue(item);
				String vtweg = (String) diaVTWEG.getValue(item);

				if ((matnr != null) && !matnr.isEmpty()) {
					keys.put("productID", matnr);

				}
				if ((vkorg != null) && !vkorg.isEmpty()) {
					keys.put("salesOrganization", vkorg);
				}
				if ((vtweg != null) && !vtweg.isEmpty()) {
					keys.put("distributionChannel", vtweg);
				}
			}

			// Only these three key names are ever put, so a size of 3 means each was found in at
			// least one item. Otherwise nothing is deleted.
			if (keys.size() != 3) {
				return false;
			}
			canonicalItemService.deleteByPrimaryKey("CanonicalSalesProduct", keys, cg.getPool());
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
