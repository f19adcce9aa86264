package com.calvitro.datahub.conversion.publication;

import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.runtime.domain.PublicationAction;

/**
 * A class used to create a new persisted entity of PublicationAction. Gives the storage capacity.
 *
 */
public class PublicationActionDataToModelConverter
        extends AbstractPublicationActionDataToModelConverter<PublicationAction, PublicationActionData>
{
}
