/*
 * Runs after the customers and addresses handlers and flags every customer whose expected address
 * set is not empty. It reports that customer's item and each address item already attached as
 * INCOMPLETE, then removes the customer from customersMap so getCustomers no longer returns it.
 * The items argument is never read, and all input comes from the context.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.pagination.handler.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.ProcessContext;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.TargetItem;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Handler to identify Customers TargetItem with missing/incomplete information
 * 
 */
public class DefaultNonCompleteSetsHandler extends AbstractTargetItemsHandler
{

	@Override
	public List<ErrorData> handle(final List<? extends TargetItem> items, final ProcessContext context)
	{
		final List<ErrorData> errors = Lists.newArrayList();


		context.getExpectedAddresses().keySet().stream().forEach(customerId -> {

			// A non-empty set means at least one announced address id never arrived. For example,
			// expected {A1,A2} with only A1 processed leaves {A2}.
			if (!context.getExpectedAddresses().get(customerId).isEmpty())
			{
				final TargetItem customer = context.getCustomerItemsMap().get(customerId);

				errors.add(createErrorData(customer, CanonicalItemPublicationStatusDetail.INCOMPLETE));

				context.getProcessedItemAddresses().get(customerId).stream()
						.forEach(address -> errors.add(createErrorData(address, CanonicalItemPublicationStatusDetail.INCOMPLETE)));

				// Only customersMap is changed; the expected, processed and item maps keep their
				// entries for this customerId.
				context.getCustomersMap().remove(customerId);
			}
		});

		return errors;
	}

}
