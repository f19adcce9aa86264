/*
 * Attaches populated address DTOs to customers that are already in the shared context. Each
 * address-typed item is populated, then checked against the customer map and against that
 * customer's expected address ids. On success, the id is crossed off the expected set, the item is
 * recorded as processed, and the DTO is appended to the customer's address list. Each failure adds
 * an ErrorData and skips only that item, and the whole run relies on DefaultCustomersHandler
 * having filled the context first.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.pagination.handler.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddressInformation;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationSingleInstance;
import com.calvitro.datahub.c4c.adapter.soapadapter.populator.Populator;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.ProcessContext;
import com.calvitro.datahub.c4c.domain.AddressItem;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.TargetItem;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Handler to process Address TargetItems
 * 
 */
public class DefaultAddressesHandler extends AbstractTargetItemsHandler
{
	private static final Logger LOG = LoggerFactory.getLogger(DefaultAddressesHandler.class);

	private Populator<BusinessPartnerReplicationAddressInformation> addressPopulator;

	@Override
	public List<ErrorData> handle(final List<? extends TargetItem> items, final ProcessContext context)
	{
		final List<ErrorData> errors = Lists.newArrayList();

		// The type match ignores case, and items of any other type are skipped without producing
		// an error.
		items.stream().filter(item -> AddressItem.TYPECODE.equalsIgnoreCase(item.getType())).forEach(item -> {

			BusinessPartnerReplicationAddressInformation address = null;
			try
			{
				address = getAddressPopulator().populate(item);
			}
			catch (final Exception e)
			{
				// A populator failure is reported as INCOMPLETE, and return ends only this item's
				// lambda, so the stream goes on with the next item.
				errors.add(createErrorData(item, CanonicalItemPublicationStatusDetail.INCOMPLETE));
				LOG.warn("Address not correctly formed? ", e);
				return;
			}

			// These calls sit outside the try block, so a missing field raises a
			// NullPointerException that is not turned into an ErrorData.
			final String customerId = item.getField("customerId").toString();
			final String addressId = item.getField("addressId").toString();

			if (!context.getCustomersMap().containsKey(customerId))
			{
				errors.add(createErrorData(item, CanonicalItemPublicationStatusDetail.MISSING_REFERENCE));
				LOG.warn("Address without customer? [" + customerId + ":" + addressId + "]");
				return;
			}

			final BusinessPartnerReplicationSingleInstance customer = context.getCustomersMap().get(customerId);

			// The get cannot return null here, because DefaultCustomersHandler stores an expected
			// set for every customerId it puts into customersMap.
			if (!context.getExpectedAddresses().get(customerId).contains(addressId))
			{
				errors.add(createErrorData(item, CanonicalItemPublicationStatusDetail.INVALID_REFERENCE_KEY));
				LOG.warn("Address not expected to be published! [" + customerId + ":" + addressId + "]");
				return;
			}

			// Removing the id means a second item with the same address id is later rejected as
			// INVALID_REFERENCE_KEY. For example, expected {A1,A2} becomes {A2} after A1 arrives,
			// and an empty set marks the customer as complete for DefaultNonCompleteSetsHandler.
			context.getExpectedAddresses().get(customerId).remove(addressId);
			context.getProcessedItemAddresses().get(customerId).add(item);

			customer.getAddressInformation().add(address);
		});

		return errors;
	}

	public Populator<BusinessPartnerReplicationAddressInformation> getAddressPopulator()
	{
		return addressPopulator;
	}

	@Required
	public void setAddressPopulator(final Populator<BusinessPartnerReplicationAddressInformation> addressPopulator)
	{
		this.addressPopulator = addressPopulator;
	}
}
