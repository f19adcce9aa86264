/*
 * Publishes one target system publication by passing it to the SOAP publisher, then hands the
 * returned result to the publication action service, which completes that publication by its id.
 * The publisher, the action service and the target system type are injected through setters marked
 * @Required, and publish reaches the first two through their getters. When the publisher throws
 * SoapPublisherException, the error is logged, the publication is marked FAILURE and a
 * PublicationException is thrown in its place.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.core;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.SoapPublisherException;
import com.calvitro.datahub.c4c.adapter.soapadapter.publisher.C4cSoapPublisher;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * A soap adapter service. Implemented {@link AdapterService}. Use {@link com.calvitro.datahub.c4c.adapter.soapadapter.publisher.C4cSoapPublisher} to
 * publish {@link TargetSystemPublication}
 *
 */
public class C4cSoapAdapter implements AdapterService
{

	private static final Logger LOG = LoggerFactory.getLogger(C4cSoapAdapter.class);

	private String targetSystemType;

	private C4cSoapPublisher soapPublisher;

	private PublicationActionService publicationActionService;

	@Override
	public void publish(final TargetSystemPublication targetSystemPublication, final String serverURL)
			throws PublicationException
	{
		// Completion is recorded only after the publisher returns normally, so a failed send never
		// reaches completeTargetSystemPublication.
		try
		{
			// Publish binding the business data to the SOAP service
			final PublicationResult publicationResult = getSoapPublisher().publish(targetSystemPublication);

			// Create the Publication Result
			getPublicationActionService().completeTargetSystemPublication(targetSystemPublication.getPublicationId(),
					publicationResult);
		}
		catch (final SoapPublisherException e)
		{
			LOG.error(e.getMessage(), e);
			// The status is set on the caller's publication object before the rethrow, so whoever
			// catches the PublicationException sees FAILURE on it.
			targetSystemPublication.setStatus(PublicationActionStatusType.FAILURE);
			// The message names the publication id and the target system name, and the original
			// exception is kept as the cause.
			throw new PublicationException("Failed to send publication " + targetSystemPublication.getPublicationId()
					+ " data to " + targetSystemPublication.getTargetSystem().getTargetSystemName(), e);
		}
	}

	@Override
	public String getTargetSystemType()
	{
		return targetSystemType;
	}

	@Required
	public void setTargetSystemType(final String targetSystemType)
	{
		this.targetSystemType = targetSystemType;
	}

	@Required
	public void setSoapPublisher(final C4cSoapPublisher soapPublisher)
	{
		this.soapPublisher = soapPublisher;
	}

	@Required
	public void setPublicationActionService(final PublicationActionService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}

	public C4cSoapPublisher getSoapPublisher()
	{
		return soapPublisher;
	}

	public PublicationActionService getPublicationActionService()
	{
		return publicationActionService;
	}

}
