/*
 * Builds the error record for a canonical item, taking the message from the item's composition
 * status detail; values are copied as they are, so nulls on the item stay null on the record.
 */
package com.calvitro.datahub.conversion.composition;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.model.CanonicalItem;

/**
 * Populator from {@link CanonicalItem} to the {@link ErrorData}.
 * <p>
 * Transfers <em>canonicalItemId</em>, <em>itemType</em>, <em>integrationKey</em>, and <em>message</em>.
 */
public class CompositionErrorModelToDataPopulator extends AbstractPopulator<CanonicalItem, ErrorData>
{
	@Override
	public void populate(final CanonicalItem canonicalItem, final ErrorData errorData)
			throws ConversionException, IllegalArgumentException
	{
		// Both arguments are checked here as well as in the base converter, since this populator
		// is public and can be called directly.
		Preconditions.checkArgument(canonicalItem != null, "Canonical item cannot be null");
		Preconditions.checkArgument(errorData != null, "Item error data cannot be null");
		errorData.setIntegrationKey(canonicalItem.getIntegrationKey());
		errorData.setCanonicalItemId(canonicalItem.getId());
		errorData.setItemType(canonicalItem.getType());
		errorData.setMessage(canonicalItem.getCompositionStatusDetail());
	}
}
