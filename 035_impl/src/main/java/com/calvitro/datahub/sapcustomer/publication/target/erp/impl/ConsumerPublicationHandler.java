package com.calvitro.datahub.sapcustomer.publication.target.erp.impl;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Handles derived creation of ERP BusinessPartner IDoc element of type Consumer.
 */
public class ConsumerPublicationHandler extends ConfigurablePublicationGroupingHandler
{
	/**
	 * The CanonicalItem Service
	 */
	private CanonicalItemService canonicalItemService;

	/**
	 * Applicable for address target items whose party is missing, is not a person, or has no consumer role.
	 *
	 * @param item the trigger item
	 * @param context information about the target item creation
	 * @return true if the handler applies
	 */
	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T item, final TargetItemCreationContext context)
	{
		boolean result = false;

		// Only address target types (codes starting with ADR2MAS or ADRMAS) can apply; every other
		// target type returns false.
		if (context.getTargetItemTypeCode().startsWith("ADR2MAS") || context.getTargetItemTypeCode().startsWith("ADRMAS"))
		{
			final String consumerId = (String) item.getField("partyId");
			// The party is looked up by the address's partyId in the same data pool as the trigger
			// item.
			final CanonicalItem canonicalParty = this.canonicalItemService.findLatestValidItem("CanonicalParty", consumerId,
					item.getDataPool());

			if (canonicalParty == null)
			{
				result = true;
			}
			else
			{
				// Non-person parties apply; a person applies only when its role collection lacks
				// CONSUMER.
				if (!("PERSON").equals(canonicalParty.getField("type")))
				{
					result = true;
				}
				else
				{
					final Collection<?> canonicalPartyRoles = (Collection<?>) canonicalParty.getField("role");
					if (!canonicalPartyRoles.contains("CONSUMER"))
					{
						result = true;
					}
				}
			}
		}

		return result;
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}


	/**
	 * <p> ConsumerPublicationHandler does not need to group items for creation,
	 * so return empty list. </p>
	 * This method is for declaring that no items need to be derived.
	 *
	 * @param item the trigger item
	 * @param context information needed for generating the group
	 * @return empty list
	 */
	@Override
	public <T extends CanonicalItem> List<T> group(final T item, final TargetItemCreationContext context)
	{
		// Returning no items means nothing is derived here, even when isApplicable is true.
		return Collections.emptyList();
	}

}
