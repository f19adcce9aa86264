/*
 * Recovers a publication action that cannot finish normally. Its composite target system
 * publications still PENDING or IN_PROGRESS are cleaned up and set to FAILURE together with their
 * sub publications. When any were found, their target system names and the pool name are rebuilt
 * into a PublicationActionData and passed to a converter chosen by the action's type. The action
 * itself is then always set to FAILURE. The cleanup, the conversion and the final status change
 * all run inside the one transaction declared on recover.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.conversion.publication.AbstractPublicationActionDataToModelConverter;
import com.calvitro.datahub.conversion.publication.PublicationActionDataToModelConverter;
import com.calvitro.datahub.conversion.publication.PublicationRetryActionDataToModelConverter;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.repository.CompositeTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.DataHubPublicationErrorRepository;
import com.calvitro.datahub.repository.PublicationActionRepository;
import com.calvitro.datahub.repository.SubTargetSystemPublicationRepository;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;
import com.calvitro.datahub.service.publication.PublicationActionRecoveryOrchestrator;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class DefaultPublicationActionRecoveryOrchestrator implements PublicationActionRecoveryOrchestrator
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultPublicationActionRecoveryOrchestrator.class);

	private CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository;
	private CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository;
	private SubTargetSystemPublicationRepository subTargetSystemPublicationRepository;
	private PublicationActionRepository publicationActionRepository;
	private PublicationActionDataToModelConverter publicationActionDataToModelConverter;
	private PublicationRetryActionDataToModelConverter publicationRetryActionDataToModelConverter;
	private DataHubPublicationErrorRepository publicationErrorRepository;

	/**
	 * javax.transaction.Transactional puts cleanup, conversion and the final save in one
	 * transaction, so a failure in the converter also rolls back the FAILURE statuses.
	 */
	@Override
	@Transactional
	public void recover(final PublicationAction action)
	{
		// Worked case: an action with three composites, one already finished and two IN_PROGRESS,
		// cleans up the two, passes their two target system names to the converter, and then marks
		// the action FAILURE.
		final Set<CompositeTargetSystemPublication> publications = extractEligiblePublications(action);
		publications.forEach(this::cleanup);

		// With no eligible publications the converter is not called at all, but the action is
		// still set to FAILURE below.
		if (!publications.isEmpty())
		{
			pend(action, publications);
		}
		fail(action);
	}

	/**
	 * Only composite publications count; publications of any other type, and composites in any
	 * status other than PENDING or IN_PROGRESS, are left as they are. The result is a Set, so its
	 * iteration order is not fixed.
	 */
	private Set<CompositeTargetSystemPublication> extractEligiblePublications(final PublicationAction action)
	{
		return action.getTargetSystemPublications().stream()
		             .filter(publication -> (publication instanceof CompositeTargetSystemPublication
				             && Arrays.asList(PublicationActionStatusType.PENDING, PublicationActionStatusType.IN_PROGRESS)
				                      .contains(publication.getStatus())))
		             .map(publication -> (CompositeTargetSystemPublication) publication).collect(Collectors.toSet());
	}

	private void cleanup(final CompositeTargetSystemPublication publication)
	{
		// Errors and item statuses of the composite are deleted before its status changes, so the
		// failed publication keeps no partial results.
		publicationErrorRepository.delete(publication);
		canonicalItemPublicationStatusRepository.delete(publication);
		publication.setStatus(PublicationActionStatusType.FAILURE);
		publication.setEndTime(new Date());
		compositeTargetSystemPublicationRepository.save(publication);
		logger.debug(
				"Composite target system publication id {} status is set to FAILURE.  Publication errors and canonical item publication status are deleted",
				publication.getPublicationId());
		// Every sub publication is marked FAILURE whatever its own status was, and each is saved
		// on its own.
		publication.getSubTargetSystemPublications().forEach(subTargetSystemPublication -> {
			subTargetSystemPublication.setStatus(PublicationActionStatusType.FAILURE);
			subTargetSystemPublication.setEndTime(new Date());
			subTargetSystemPublicationRepository.save(subTargetSystemPublication);
			logger.debug("Sub target system publication id {} status is set to FAILURE",
					subTargetSystemPublication.getPublicationId());
		});
	}

	private void fail(final PublicationAction action)
	{
		action.setStatus(PublicationActionStatusType.FAILURE);
		action.setEndTime(new Date());
		publicationActionRepository.save(action);
		logger.debug("Publication action id {} status is set to FAILURE", action.getActionId());
	}

	/**
	 * This method reads the target system publication data from the passed in action and target system publications,
	 * creates equivalent PublicationActionData object and hands it down the data to model conversion
	 */
	private void pend(final PublicationAction action, final Set<CompositeTargetSystemPublication> publications)
	{
		// Runs after cleanup, so the old composites are already FAILURE when the converter
		// receives data built from them. Only the target system name is copied per publication,
		// and the list follows the Set's order.
		final List<TargetSystemPublicationData> targetSystemPublicationDatas = publications.stream().map(publication -> {
			final TargetSystemPublicationData targetSystemPublicationData = new TargetSystemPublicationData();
			targetSystemPublicationData.setTargetSystemName(publication.getTargetSystem().getTargetSystemName());
			return targetSystemPublicationData;
		}).collect(Collectors.toList());
		final PublicationActionData publicationActionData = new PublicationActionData();
		publicationActionData.setPoolName(action.getPool().getPoolName());
		publicationActionData.setTargetSystemPublications(targetSystemPublicationDatas);
		calculateConverter(action).convert(publicationActionData);
	}

	/**
	 * PublicationRetryAction gets the retry converter; every other action, including a plain
	 * PublicationAction, gets the standard one.
	 */
	private AbstractPublicationActionDataToModelConverter<? extends PublicationAction, PublicationActionData> calculateConverter(
			final PublicationAction action)
	{
		return action instanceof PublicationRetryAction ?
				publicationRetryActionDataToModelConverter :
				publicationActionDataToModelConverter;
	}

	@SuppressWarnings("squid:HiddenFieldCheck")
	@Required
	public void setCompositeTargetSystemPublicationRepository(
			final CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository)
	{
		this.compositeTargetSystemPublicationRepository = compositeTargetSystemPublicationRepository;
	}

	@Required
	public void setPublicationActionRepository(final PublicationActionRepository publicationActionRepository)
	{
		this.publicationActionRepository = publicationActionRepository;
	}

	@Required
	public void setPublicationActionDataToModelConverter(
			final PublicationActionDataToModelConverter publicationActionDataToModelConverter)
	{
		this.publicationActionDataToModelConverter = publicationActionDataToModelConverter;
	}

	@Required
	public void setCanonicalItemPublicationStatusRepository(
			final CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository)
	{
		this.canonicalItemPublicationStatusRepository = canonicalItemPublicationStatusRepository;
	}

	@Required
	public void setPublicationRetryActionDataToModelConverter(
			final PublicationRetryActionDataToModelConverter publicationRetryActionDataToModelConverter)
	{
		this.publicationRetryActionDataToModelConverter = publicationRetryActionDataToModelConverter;
	}

	@Required
	public void setPublicationErrorRepository(final DataHubPublicationErrorRepository publicationErrorRepository)
	{
		this.publicationErrorRepository = publicationErrorRepository;
	}

	@SuppressWarnings("squid:HiddenFieldCheck")
	@Required
	public void setSubTargetSystemPublicationRepository(
			final SubTargetSystemPublicationRepository subTargetSystemPublicationRepository)
	{
		this.subTargetSystemPublicationRepository = subTargetSystemPublicationRepository;
	}
}
