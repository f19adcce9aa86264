package com.calvitro.datahub.service.validation;

import com.calvitro.datahub.domain.BaseDataItem;

/**
 * This interface is used to process the parent type of items validation
 */
public interface TypeValidator
{
	/**
	 * Takes the item class rather than an instance, so it accepts any BaseDataItem subtype.
	 */
	void validateParentType(final String parentTypeCode ,final Class<? extends BaseDataItem> itemClass);
}
