/*
 * Supplies an empty PublicationActionData as the target that the inherited populating converter
 * fills for a publication action entity.
 */
package com.calvitro.datahub.conversion.publication;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.runtime.domain.PublicationAction;

/**
 * Converts PublicationAction <code>model</code> to PublicationActionData <code>dto</code>
 */
public class PublicationActionModelToDataConverter extends AbstractPopulatingConverter<PublicationAction, PublicationActionData> {

	@Override
	protected PublicationActionData createTarget() {
		return new PublicationActionData();
	}
}
