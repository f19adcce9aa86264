/*
 * Decides whether an IDoc message may pass, by checking that the customer it names already exists
 * in Data Hub. Messages without a customerId header always pass. Otherwise accept looks up the
 * configured pool by name on every call, then looks for the latest valid CanonicalParty item for
 * that customer in it. All three required setters must run before accept is called.
 */
package com.calvitro.datahub.sapidocintegration.spring;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.integration.core.MessageSelector;
import org.springframework.messaging.Message;
import org.springframework.transaction.annotation.Transactional;

/**
 * Common point for reducing IDOCs only for Consumers in DataHub.
 */
public class ConsumerFilter implements MessageSelector
{
	private static final Logger LOGGER = LoggerFactory.getLogger(ConsumerFilter.class);
	private CanonicalItemService canonicalItemService;
	private DataHubFeedService feedService;
	private String poolName;

	@Transactional
	@Override
	public boolean accept(final Message<?> msg)
	{
		final String customerId = (String) msg.getHeaders().get("customerId");
		// A missing customerId header means the message is accepted without any lookup.
		if (customerId == null)
		{
			// Non-consumer related IDOCs.
			return true;
		}
		final DataHubPool pool = feedService.findPoolByName(poolName);
		// The item key is the customer id with "_KNA1" appended, so customer "1000" is looked up
		// as "1000_KNA1".
		final CanonicalItem canonicalCustomers = canonicalItemService.findLatestValidItem("CanonicalParty", customerId + "_KNA1",
				pool);
		if (canonicalCustomers == null)
		{
			LOGGER.trace("Consumer {} does not exist in Data Hub. IDOC ignored.", (Object) customerId);
		}
		// Accepts only when a latest valid item was found.
		return canonicalCustomers != null;
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	@Required
	public void setFeedService(final DataHubFeedService feedService)
	{
		this.feedService = feedService;
	}

	@Required
	public void setPoolName(final String poolName)
	{
		LOGGER.debug("poolName={}", poolName);
		this.poolName = poolName.intern();
	}
}
