/*
 * Answers callback requests and records publication completion. findForExport looks up the
 * publication through poolActionService and the active item metadata by target name and item type.
 * It turns the request's page size and last processed id into an id-based page request, then
 * leaves header and row building to coreAdapterCallbackService. completePublication only checks
 * its arguments and hands off to publicationActionService. The class-level @Transactional is the
 * default for every public method; findForExport narrows it to read-only, and completePublication
 * refuses to run inside a transaction.
 */
package com.calvitro.datahub.core.adapter.facade;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.core.adapter.CoreAdapterCallbackService;
import com.calvitro.datahub.core.adapter.api.CoreAdapterFacade;
import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.publication.CoreAdapterExportData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.PublicationActionService;
import com.calvitro.datahub.service.TargetItemMetadataService;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class DefaultCoreAdapterFacade implements CoreAdapterFacade
{
	private TargetItemMetadataService targetItemMetadataService;
	private CoreAdapterCallbackService coreAdapterCallbackService;
	private PublicationActionService publicationActionService;
	private PoolActionService poolActionService;

	@Override
	@Transactional(readOnly = true)
	public ImpexBlock findForExport(final CoreAdapterExportData ctxData)
	{
		// Assertions run only when the JVM is started with -ea; otherwise a null ctxData fails
		// with a NullPointerException on the next statement.
		assert ctxData != null : "Must be instantiated the calling resource";
		assert !ctxData.impliesNoData() : "Should not be passed, if implies empty data";

		final TargetSystemPublication publication = poolActionService
				.findTargetSystemPublication(ctxData.getTargetSystemPublicationId());
		final TargetItemMetadata itemMeta = targetItemMetadataService.findActiveTargetItemMetadata(ctxData.getTargetName(),
				ctxData.getItemType());

		// The request's own page size is used here, not a fixed one, so the caller decides how
		// many items one callback returns.
		final DataHubIdBasedPageable pageable = makePageRequest(ctxData);

		return coreAdapterCallbackService.findPublicationData(publication, itemMeta, ctxData.getLanguageLocale(),
				ctxData.getFields(), pageable);
	}

	private DefaultDataHubIdBasedPageRequest makePageRequest(final CoreAdapterExportData coreAdapterPublicationData)
	{
		return new DefaultDataHubIdBasedPageRequest(coreAdapterPublicationData.getPageSize(),
				coreAdapterPublicationData.getLastProcessedId());
	}

	@Override
	@Transactional(propagation = Propagation.NEVER)		//DEFAULT behave is to be transactional in that method :) 
	public synchronized void completePublication(final Long publicationId,final PublicationResult result)
	{
		// checkArgument throws IllegalArgumentException with this message, so a missing id or
		// result never reaches the action service.
		Preconditions.checkArgument(publicationId != null, "Target System publication id must be provided.");
		Preconditions.checkArgument(result != null, "Export result object must be provided.");

		publicationActionService.completeTargetSystemPublication(publicationId, result);
	}

	@Required
	public void setTargetItemMetadataService(final TargetItemMetadataService targetItemMetadataService)
	{
		this.targetItemMetadataService = targetItemMetadataService;
	}

	@Required
	public void setCoreAdapterCallbackService(final CoreAdapterCallbackService coreAdapterCallbackService)
	{
		this.coreAdapterCallbackService = coreAdapterCallbackService;
	}

	@Required
	public void setPublicationActionService(PublicationActionService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}

	@Required
	public void setPoolActionService(final PoolActionService poolActionService)
	{
		this.poolActionService = poolActionService;
	}
}
