/*
 * Publishes a target system publication by handing it to the writing service and then reporting
 * completion to the publication action service. If writing throws any RuntimeException, including
 * the FileWritingException raised by TargetItemFileWriter, the error is logged and the publication
 * is completed with a result whose crash report holds the exception message. Otherwise it is
 * completed with a fresh result that has no crash report set. All three collaborators are supplied
 * through setters marked @Required for Spring injection.
 */
package com.calvitro.datahub.tutorial;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class DefaultFileAdapterService implements AdapterService
{

	private static final Logger LOG = LoggerFactory.getLogger(DefaultFileAdapterService.class);

	/**
	 * Injected value returned unchanged by getTargetSystemType.
	 */
	private String targetSystemType;

	private PublicationWritingService publicationWritingService;

	private PublicationActionService publicationActionService;


	@Override
	public String getTargetSystemType()
	{
		return targetSystemType;
	}

	@Override
	public void publish(final TargetSystemPublication targetSystemPublication, final String serverUrl)
	{
		// Only the write is guarded, so an exception thrown while completing the publication
		// propagates to the caller.
		try
		{
			publicationWritingService.writeTargetSystemPublication(targetSystemPublication);
		}
		catch (final RuntimeException e)
		{
			LOG.error("Publication failed while writing to file", e);
			final PublicationResult publicationResult = new PublicationResult();
			publicationResult.setCrashReport(e.getMessage());
			failPublication(publicationResult, targetSystemPublication);

			// Returning here keeps a failed publication from also being completed through the
			// success path, so completion is requested once per publish.
			return;
		}

		succeedPublication(targetSystemPublication);
	}

	private void failPublication(final PublicationResult publicationResult, final TargetSystemPublication targetSystemPublication)
	{
		publicationActionService.completeTargetSystemPublication(targetSystemPublication.getPublicationId(), publicationResult);
	}

	private void succeedPublication(final TargetSystemPublication targetSystemPublication)
	{
		// Unlike the failure path, no crash report is set on this result.
		final PublicationResult publicationResult = new PublicationResult();

		publicationActionService.completeTargetSystemPublication(targetSystemPublication.getPublicationId(), publicationResult);
	}

	@Required
	public void setPublicationActionService(final PublicationActionService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}

	@Required
	public void setTargetSystemType(final String targetSystemType)
	{
		this.targetSystemType = targetSystemType;
	}

	@Required
	public void setPublicationWritingService(final PublicationWritingService publicationWritingService)
	{
		this.publicationWritingService = publicationWritingService;
	}
}
