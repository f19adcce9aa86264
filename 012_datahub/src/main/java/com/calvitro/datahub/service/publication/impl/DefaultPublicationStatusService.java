/*
 * Records per-item publication outcomes for canonical items. Failures are stored one item at a
 * time with a detail value taken from the exception's cause, while in-progress statuses are
 * created for a batch of items and later moved to a final status in one batch update. Callers are
 * expected to call setInProgressStatus for a composite publication before
 * updateInProgressPublicationStatusesInBatch for the same items.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusBatchRepository;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.publication.PublicationStatusService;
import com.calvitro.datahub.service.spel.IncompleteLookupKeyException;
import com.calvitro.datahub.service.spel.InvalidLookupKeyException;
import com.calvitro.datahub.service.spel.MissingReferenceException;

import java.util.List;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link PublicationStatusService}.
 */
public class DefaultPublicationStatusService implements PublicationStatusService
{

	private CanonicalItemService canonicalItemService;
	private CanonicalItemPublicationStatusRepository publicationStatusRepository;
	private CanonicalItemPublicationStatusBatchRepository batchPubStatusRepository;

	@Transactional
	@Override
	public void setFailureStatus(final CanonicalItem srcItem, final TargetSystemPublication publication, final Exception e)
	{
		// The detail is worked out before the status is written, and the null last argument leaves
		// that value unset in the stored status.
		final CanonicalItemPublicationStatusDetail detail = toDetail(e);
		canonicalItemService.setTargetSystemPublicationStatus(srcItem, publication, CanonicalItemPublicationStatusType.FAILURE,
				detail, null);
	}

	private CanonicalItemPublicationStatusDetail toDetail(final Exception e)
	{
		// Only the direct cause is checked. For example, a wrapper whose cause is a
		// MissingReferenceException gives MISSING_REFERENCE, while a MissingReferenceException
		// thrown with no cause, or buried two levels deep, gives EXCEPTION_SEE_LOG.
		if (e.getCause() instanceof MissingReferenceException)
		{
			return CanonicalItemPublicationStatusDetail.MISSING_REFERENCE;
		}
		else if (e.getCause() instanceof IncompleteLookupKeyException)
		{
			return CanonicalItemPublicationStatusDetail.INCOMPLETE_REFERENCE_KEY;
		}
		else if (e.getCause() instanceof InvalidLookupKeyException)
		{
			return CanonicalItemPublicationStatusDetail.INVALID_REFERENCE_KEY;
		}

		return CanonicalItemPublicationStatusDetail.EXCEPTION_SEE_LOG;
	}

	@Override
	public void setInProgressStatus(final List<CanonicalItem> items, final CompositeTargetSystemPublication publication)
	{
		// Writes an IN_PROGRESS status for every item in one batch call; unlike the two
		// transactional methods here, this one carries no transaction annotation of its own.
		batchPubStatusRepository.createInBatch(items, publication, CanonicalItemPublicationStatusType.IN_PROGRESS, null);
	}

	@Transactional
	@Override
	public void updateInProgressPublicationStatusesInBatch(final List<CanonicalItem> items,
			final CompositeTargetSystemPublication compositeTargetSystemPublication,
			final CanonicalItemPublicationStatusType status)
	{
		// CollectionUtils treats null as empty, so a null or empty list skips the repository call.
		if (CollectionUtils.isNotEmpty(items))
		{
			// IN_PROGRESS is passed as the last argument next to the new status, so the update is
			// tied to statuses in that state.
			publicationStatusRepository.updateCanonicalItemPublicationStatusList(items, compositeTargetSystemPublication, status,
					null, CanonicalItemPublicationStatusType.IN_PROGRESS);
		}
	}

	@Override
	public List<CanonicalItemPublicationStatus> findByTargetSystemPublicationAndStatus(final Long targetSystemPublicationId,
			final CanonicalItemPublicationStatusType... publicationStatusTypes)
	{
		return publicationStatusRepository.findByTargetSystemPublicationAndStatus(targetSystemPublicationId,
				publicationStatusTypes);
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	@Required
	public void setBatchPubStatusRepository(final CanonicalItemPublicationStatusBatchRepository batchPubStatusRepository)
	{
		this.batchPubStatusRepository = batchPubStatusRepository;
	}

	@Required
	public void setPublicationStatusRepository(
			final CanonicalItemPublicationStatusRepository publicationStatusRepository)
	{
		this.publicationStatusRepository = publicationStatusRepository;
	}
}
