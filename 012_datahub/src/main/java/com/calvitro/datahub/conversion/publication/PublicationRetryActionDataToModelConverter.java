package com.calvitro.datahub.conversion.publication;

import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;

/**
 * A class used to create a new persisted entity of PublicationRetryAction. Gives the storage capacity.
 */
public class PublicationRetryActionDataToModelConverter
		extends AbstractPublicationActionDataToModelConverter<PublicationRetryAction, PublicationActionData> {
}
