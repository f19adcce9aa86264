package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * Grouping filter which support filter item check on any attribute against value.
 */
public class FilterContentGroupingHandler extends GenericAbstractGroupingHandler {

	/**
	 * List of attributes to check value.
	 */
	private Set<String> rawItemAttributes;

	/**
	 * Flag with default behavior if None of attribute match value.
	 */
	private Boolean isWithContent;

	/**
	 * Attribute to check value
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

			String rawName = rawItemClass.getSimpleName();
			// The first attribute, on any item, that holds content ends the check with the
			// negation of isWithContent.
			for (T rawItem : cg.getItems()) {
				for (String rawItemAttribute : rawItemAttributes) {

					DataItemAttribute rawDataItemAttribute = dataItemService.getDataItemAttribute(rawName,
							rawItemAttribute);
					String rawValue = (String) rawDataItemAttribute.getValue(rawItem);

					// rawItemAttributeValue names an attribute whose value is read from the same
					// item; it is not a literal to compare against.
					DataItemAttribute rawDIAValue = dataItemService.getDataItemAttribute(rawName,
							rawItemAttributeValue);
					Object rawValueIgnore = rawDIAValue.getValue(rawItem);

					// Content means non-empty and different from the item's own ignore value. For
					// example, with X="" and Y="5" and an ignore value of "5", neither counts as
					// content.
					if ((rawValue == null) || rawValue.isEmpty() || (rawValue.equals(rawValueIgnore))) {
						continue;
					}

					// isWithContent must be set, because unboxing a null Boolean throws
					// NullPointerException.
					return (!isWithContent);
				}
			}
			// No item held content. With isWithContent true such a group is applicable and is
			// dropped by groupInternal.
			return isWithContent;
		}
		/*
		 * default fallback do not handle.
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

	/**
	 * Set default behavior
	 *
	 * @param isWithContent
	 *            the isWithContent to set
	 */
	@Required
	public void setIsWithContent(final Boolean isWithContent) {
		this.isWithContent = isWithContent;
	}
}
