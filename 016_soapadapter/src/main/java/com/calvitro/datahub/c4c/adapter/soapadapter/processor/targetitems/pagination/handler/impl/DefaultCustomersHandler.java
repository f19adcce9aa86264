/*
 * Populates a customer DTO from each customer-typed item and registers it in the shared context
 * under its customerId. Alongside it go the source item, the set of address ids it expects, and an
 * empty set for address items handled later. The expected ids come from the item's comma-separated
 * "addresses" field. Any exception while handling an item becomes one INCOMPLETE error for that
 * item, and processing continues with the next one.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.pagination.handler.impl;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationSingleInstance;
import com.calvitro.datahub.c4c.adapter.soapadapter.populator.Populator;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.ProcessContext;
import com.calvitro.datahub.c4c.domain.CustomerItem;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.TargetItem;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Handler to process Customers TargetItems
 * 
 */
public class DefaultCustomersHandler extends AbstractTargetItemsHandler
{
	private static final Logger LOG = LoggerFactory.getLogger(DefaultCustomersHandler.class);

	private Populator<BusinessPartnerReplicationSingleInstance> customerPopulator;

	@Override
	public List<ErrorData> handle(final List<? extends TargetItem> items, final ProcessContext context)
	{
		final List<ErrorData> errors = Lists.newArrayList();

		items.stream().filter(item -> CustomerItem.TYPECODE.equalsIgnoreCase(item.getType())).forEach(item -> {

			BusinessPartnerReplicationSingleInstance customer = null;
			try
			{
				// If populate or the customerId read throws, the puts below are never reached and
				// the context stays unchanged for this item.
				customer = customerPopulator.populate(item);
				final String customerId = item.getField("customerId").toString();

				// A repeated customerId overwrites the earlier entries, which also resets its
				// expected and processed address sets.
				context.getCustomersMap().put(customerId, customer);
				context.getCustomerItemsMap().put(customerId, item);

				final Set<String> set = Sets.newLinkedHashSet();
				final String addresses = (String) item.getField("addresses");

				if (!Strings.isNullOrEmpty(addresses))
				{
					// "A1,A2" gives {A1,A2}; pieces are not trimmed, so "A1, A2" would expect "
					// A2". A null or empty field leaves the set empty, so the customer counts as
					// complete without any addresses.
					set.addAll(Splitter.on(",").splitToList(addresses));
				}

				context.getExpectedAddresses().put(customerId, set);
				context.getProcessedItemAddresses().put(customerId, Sets.newLinkedHashSet());
			}
			catch (final Exception e)
			{
				errors.add(createErrorData(item, CanonicalItemPublicationStatusDetail.INCOMPLETE));
				LOG.warn("Customer not correctly formed? ", e);
			}
		});

		return errors;
	}


	public Populator<BusinessPartnerReplicationSingleInstance> getCustomerPopulator()
	{
		return customerPopulator;
	}

	@Required
	public void setCustomerPopulator(final Populator<BusinessPartnerReplicationSingleInstance> customerPopulator)
	{
		this.customerPopulator = customerPopulator;
	}
}
