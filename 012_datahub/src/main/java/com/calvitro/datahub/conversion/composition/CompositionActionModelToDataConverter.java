/*
 * Converts a CompositionAction into a CompositionActionData by creating an empty target here and
 * leaving all field copying to the populator set on the base converter.
 */
package com.calvitro.datahub.conversion.composition;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.event.CompositionActionData;
import com.calvitro.datahub.runtime.domain.CompositionAction;

/**
 * Converter for {@link CompositionAction} to {@link CompositionActionData}.
 */
public class CompositionActionModelToDataConverter
		extends AbstractPopulatingConverter<CompositionAction, CompositionActionData>
{
	@Override
	protected CompositionActionData createTarget()
	{
		return new CompositionActionData();
	}
}
