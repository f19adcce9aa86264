package com.calvitro.datahub.conversion.composition;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.model.CanonicalItem;

/**
 * Converter for transformation of {@link CanonicalItem} to the {@link ErrorData}.
 */
public class CompositionErrorModelToDataConverter extends AbstractPopulatingConverter<CanonicalItem, ErrorData>
{
	/**
	 * Each conversion gets a fresh ErrorData, filled by the configured populator.
	 */
	@Override
	protected ErrorData createTarget()
	{
		return new ErrorData();
	}
}
