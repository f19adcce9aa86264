package com.calvitro.datahub.grouping.impl;

import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * FilterKeysGroupingHandler class.
 * </p>
 */
public class FilterKeysGroupingHandler extends GenericAbstractGroupingHandler {

	/**
	 * List of attributes to check value.
	 */
	private Set<String> rawItemAttributes;

	/**
	 * Grouping strategy. Always returns an empty list, so filtered items produce no groups.
	 *
	 * @param cg
	 *            Composition Group to transform into composition groups
	 */
	@Override
	protected <T extends RawItem> List<CompositionGroup<T>> groupInternal(final CompositionGroup<T> cg) {
		// filtered items are dropped
		return Collections.emptyList();
	}

	/**
	 * Check if provided group is applicable to grouping handler.
	 *
	 * @param cg
	 *            the composition group which needs to be validated
	 * @return true if group is applicable otherwise false
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
		if (super.isApplicable(cg)) {

			final ImmutableList<T> items = cg.getItems();
			final int n = items.size();
			for (int i = 0; i < n; i++) {
				T rawItem = items.get(i);

				// An item counts as lacking keys when at least one configured attribute is null or
				// empty. An empty attribute set never marks an item, so the result is false.
				boolean isApplicable = false;
				for (String attribute : rawItemAttributes) {

					DataItemAttribute rawDataItemAttribute = dataItemService.getDataItemAttribute(
							rawItemClass.getSimpleName(), attribute);
					String rawValue = (String) rawDataItemAttribute.getValue(rawItem);

					if ((rawValue == null) || rawValue.isEmpty()) {
						isApplicable = true;
					}
				}
				// One item with all keys present makes the whole group inapplicable, so it is
				// kept.
				if (!isApplicable) {
					return false;
				}
			}
			// Every item lacks a key, so groupInternal drops the whole group.
			return true;
		}
		/*
		 * default fallback do not handle - do not validate all keys.
		 */
		return false;
	}

	/**
	 * Set attributes
	 *
	 * @param rawItemAttributes
	 *            the rawItemAttributes to set
	 */
	@Required
	public void setRawItemAttributes(final Set<String> rawItemAttributes) {
		this.rawItemAttributes = rawItemAttributes;
	}
}
