package com.calvitro.datahub.c4c.adapter.soapadapter.publisher.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationSingleInstance;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.SoapProcessorException;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.SoapPublisherException;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.C4cSoapProcessor;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.ProcessContext;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.targetitems.TargetItemsProcessor;
import com.calvitro.datahub.c4c.adapter.soapadapter.publisher.C4cSoapPublisher;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * 	Default implementation of {@link C4cSoapPublisher}, publishing items via SOAP.
 * Works in the following way:
 * <ul>
 * 	<li>creates a result where all errors will be collected</li>
 * 	<li>creates an instance of {@link ProcessContext} for information exchange</li>
 * 	<li>posts process request with the target item and the context (target item processor fetches items, transforms them
 * 	and stores them into context)</li>
 * 	<li>posts each of batch of items (see {@link DefaultC4cSoapPublisher#soapRequestSize}) to SOAP processor</li>
 * 	<li>pause (sleep, {@link DefaultC4cSoapPublisher#soapRequestPause}) between batch publications</li>
 * 	<li>in case of an exception after the first batch, marks the customer items of the remaining batches and their
 * related address items as failed</li>
 * </ul>
 * </p>
 */
public class DefaultC4cSoapPublisher implements C4cSoapPublisher
{
	private static final Logger LOG = LoggerFactory.getLogger(DefaultC4cSoapPublisher.class);
	/**
	 * Default batch size, replaced by the required setter.
	 */
	private static final int SOAP_REQUEST_THRESHOLD = 1000;
	/**
	 * Default pause in milliseconds, replaced by the required setter.
	 */
	private static final int SOAP_REQUEST_PAUSE_BETWEEN_REQUESTS = 5000;
	private C4cSoapProcessor soapProcessor;
	private TargetItemsProcessor targetItemsProcessor;
	private int soapRequestSize = SOAP_REQUEST_THRESHOLD;
	private int soapRequestPause = SOAP_REQUEST_PAUSE_BETWEEN_REQUESTS;

	@Override
	public PublicationResult publish(final TargetSystemPublication pub) throws SoapPublisherException
	{
		final PublicationResult publicationResult = new PublicationResult();
		final List<ErrorData> errors = new ArrayList<>();
		// The result holds this same list, so errors added later in this method also appear in the
		// result.
		publicationResult.setExportErrorDatas(errors);
		final ProcessContext context = new ProcessContext();

		LOG.info("Processing target items...");
		
		// processing target items (stage 1)
		errors.addAll(targetItemsProcessor.process(pub, context));
		
		// posting exported items to SOAP (stage 2)
		final List<BusinessPartnerReplicationSingleInstance> customers = context.getCustomers();
		// Stage 1 errors are still returned when there is nothing to send.
		if (customers.isEmpty())
		{
			LOG.warn("No customers to be updated!");
			return publicationResult;
		}
		LOG.info("Got " + customers.size() + " customers");

		// Declared outside the try so the catch block knows which batch failed.
		int i = 0;
		// let's split the incoming customers into batches of soap request representation
		final List<List<BusinessPartnerReplicationSingleInstance>> listOfListOfCustomers = Lists.partition(customers,
				soapRequestSize);
		try
		{
			LOG.info("Creating " + listOfListOfCustomers.size() + " soap requests");
			for (i = 0; i < listOfListOfCustomers.size(); i++)
			{
				LOG.info("soap request [" + (i+1) + "]");
				// post each customer set request to soap processor
				errors.addAll(soapProcessor.process(context.getDataHubPool(), listOfListOfCustomers.get(i)));
				// With n batches there are n - 1 pauses. For example, 3 batches at 5000 ms wait 10
				// seconds in all.
				if (i + 1 < listOfListOfCustomers.size()) 
				{	// pause between requests, if it's not the last request
					applyPause();
					if (Thread.currentThread().isInterrupted())
					{
						// stop publishing and mark the customers of the batches not sent as failed
						errors.addAll(handleError(context, listOfListOfCustomers, i + 1));
						break;
					}
				}
			}
		}
		catch (final SoapProcessorException e)
		{
			// a failure on the first batch is rethrown
			if (i > 0)
			{
				// mark the customers of the failed batch and all following batches as failed
				errors.addAll(handleError(context, listOfListOfCustomers, i));
			}
			else
			{
				// The collected errors, including those from stage 1, are not returned on this
				// path.
				throw new SoapPublisherException("There was an error while post processing customers.", e);
			}
		}
		return publicationResult;
	}

	/**
	 * Pauses between SOAP requests.
	 */
	public void applyPause()
	{
		try
		{
			LOG.info("Sleeping for [" + soapRequestPause + "] millisecs");
			// When interrupted, the interrupt status is restored so the remaining batches are not sent.
			Thread.sleep(soapRequestPause);
		}
		catch (final InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}

	}

	/**
	 * Creates error entries (customers and their related addresses) for the batches not published because of a failed
	 * SOAP call.
	 *
	 * @param context a {@link ProcessContext} instance.
	 * @param listOfListOfCustomers a list of customer batches.
	 * @param i index of the first failed batch.
	 * @return a list of problematic items data
	 */
	public List<ErrorData> handleError(final ProcessContext context,
			final List<List<BusinessPartnerReplicationSingleInstance>> listOfListOfCustomers, final int i)
	{
		final List<ErrorData> errors = new ArrayList<ErrorData>();
		for (int k = i; k < listOfListOfCustomers.size(); k++)
		{	
			// mark all customers of the batch and their related addresses as problematic
			for (final BusinessPartnerReplicationSingleInstance c : listOfListOfCustomers.get(k))
			{
				// The external id value must be a key of the customer items map, or the item is
				// null here.
				final String customerId = c.getExternalID().getValue();
				final TargetItem item = context.getCustomerItemsMap().get(customerId);
				final ErrorData error = new ErrorData();
				// creating a customer ErrorData
				error.setCanonicalItemId(item.getCanonicalItem().getId());
				error.setItemType(item.getType());
				error.setCode(CanonicalItemPublicationStatusType.FAILURE.toString());
				// Every customer and address error gets the FAILURE code and the message
				// SOAP_FAILURE.
				error.setMessage("SOAP_FAILURE");
				error.setIntegrationKey(item.getCanonicalItem().getIntegrationKey());
				errors.add(error);

				// creating related address ErrorData
				for (final TargetItem address : (Collection<TargetItem>) (Collection) context.getProcessedItemAddresses()
						.get(customerId))
				{
					final ErrorData addressError = new ErrorData();
					addressError.setCanonicalItemId(address.getCanonicalItem().getId());
					addressError.setItemType(address.getType());
					addressError.setCode(CanonicalItemPublicationStatusType.FAILURE.toString());
					addressError.setMessage("SOAP_FAILURE");
					addressError.setIntegrationKey(address.getCanonicalItem().getIntegrationKey());
					errors.add(addressError);
				}
			}

		}

		return errors;
	}

	@Required
	public void setSoapProcessor(final C4cSoapProcessor soapProcessor)
	{
		this.soapProcessor = soapProcessor;
	}

	@Required
	public void setTargetItemsProcessor(final TargetItemsProcessor processor)
	{
		this.targetItemsProcessor = processor;
	}

	@Required
	public void setSoapRequestSize(final int size)
	{
		this.soapRequestSize = size;
	}

	@Required
	public void setSoapRequestPauseBetweenRequests(final int millisecs)
	{
		this.soapRequestPause = millisecs;
	}

}
