package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * FilterValueGroupingHandler class.
 * </p>
 */
public class FilterValueGroupingHandler extends GenericAbstractGroupingHandler {

	/**
	 * Attribute to check
	 */
	private String rawItemAttribute;

	/**
	 * Attribute value
	 */
	private String rawItemAttributeValue;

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

			// The loop does not stop early: the result depends only on whether any item carries
			// the configured value.
			boolean isApplicable = true;
			for (T rawItem : cg.getItems()) {

				DataItemAttribute rawDataItemAttribute = dataItemService.getDataItemAttribute(
						rawItemClass.getSimpleName(), rawItemAttribute);
				Object rawValue = rawDataItemAttribute.getValue(rawItem);

				// A null rawValue never matches, while rawItemAttributeValue itself must be
				// non-null.
				if (rawItemAttributeValue.equals(rawValue)) {
					isApplicable = false;
				}
			}

			// True only when no item matches, and then groupInternal drops the group. For example,
			// values "A", "B" with configured "B" give false, so the group is kept.
			return isApplicable;
		}
		/*
		 * default fallback do not handle.
		 */
		return false;
	}

	/**
	 * Set attributes
	 *
	 * @param rawItemAttribute
	 *            the rawItemAttribute to set
	 */
	@Required
	public void setRawItemAttribute(final String rawItemAttribute) {
		this.rawItemAttribute = rawItemAttribute;
	}

	/**
	 * Set attribute value
	 *
	 * @param rawItemAttributeValue
	 *            the rawItemAttributeValue to set
	 */
	@Required
	public void setRawItemAttributeValue(final String rawItemAttributeValue) {
		this.rawItemAttributeValue = rawItemAttributeValue;
	}
}
