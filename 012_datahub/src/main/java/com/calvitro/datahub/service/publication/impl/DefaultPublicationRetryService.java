/*
 * Maintains the retry entries for canonical items that a target system did not accept. After each
 * publication, retries for items published with SUCCESS are removed, the retry count of every
 * remaining retry for that target system is raised, and new retries are created for items whose
 * status is FAILURE or IGNORED. Retries whose count has reached the configured limit are announced
 * in a DeletePublicationRetryEvent and then deleted. The class also exposes lookups of items to
 * republish and a pass that removes duplicate retry rows.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.api.event.DeletePublicationRetryEvent;
import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.repository.BatchPublicationRetryRepository;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.repository.PublicationRetryRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.PublicationRetry;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationRetryEntity;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.publication.PublicationRetryService;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation of {@link PublicationRetryService}
 */
@Transactional
public class DefaultPublicationRetryService implements PublicationRetryService
{
	private static final Logger log = LoggerFactory.getLogger(DefaultPublicationRetryService.class);

	private PublicationRetryRepository publicationRetryRepository;
	private BatchPublicationRetryRepository batchPublicationRetryRepository;
	private CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository;
	private DataHubExtendedConfigService dataHubExtendedConfigService;
	private EventPublicationService eventPublicationService;

	/**
	 * Maximum number of attempts; a value of zero or below turns off retry handling in
	 * manageRetriesForPublication.
	 */
	private int retryCount;

	@Override
	public void manageRetriesForPublication(final TargetSystemPublication publication)
	{
		if (retryCount > 0)
		{
			// Successes are cleared first, so items that finally published are not incremented or
			// reported as exhausted in the steps that follow.
			removeRetriesForPublishedItems(publication);
			createRetriesForNotPublishedItems(publication);
		}
	}

	@Override
	public void removeRetriesForCanonicalItems(final List<? extends CanonicalItem> canonicalItems)
	{
		publicationRetryRepository.removeCanonicalItemPublicationRetryEntries(canonicalItems);
	}

	@Override
	public List<CanonicalItem> findCanonicalItemsForRepublication(final String itemType, final TargetSystem targetSystem,
			final DataHubIdBasedPageable pageable, final DataHubPool pool)
	{
		return publicationRetryRepository.findByTargetSystemIdAndPageRequest(itemType, targetSystem.getTargetSystemId(), pageable,
				pool);
	}


	@Override
	public void removeDuplicateItems(final long actionId)
	{
		// A retry counts as a duplicate when the set already holds an equal entry, so the first
		// occurrence of each value is kept and later equal ones are deleted; every retry row is
		// loaded for this check.
		final Set<PublicationRetryEntity> kept = new HashSet<>();
		final List<PublicationRetryEntity> duplicates = publicationRetryRepository.findAll().stream()
				.filter(retry -> !kept.add(retry)).collect(Collectors.toList());
		log.debug("Removing {} duplicate retries after publication action {}", duplicates.size(), actionId);
		publicationRetryRepository.delete(duplicates);
	}

	private void createRetriesForNotPublishedItems(final TargetSystemPublication publication)
	{
		// The increment runs before insertNew, so retries created in this run are not incremented
		// by it.
		publicationRetryRepository.incrementRetryCount(publication.getTargetSystem());

		insertNew(publication);

		// With retryCount 3, any retry for this target system whose count is now 3 or more is
		// selected here.
		final Collection<? extends PublicationRetry> retries = publicationRetryRepository
				.findByRetryCountGreaterThanOrEquals(publication.getTargetSystem(), retryCount);

		// The event carries the retries selected before the delete below, so a listener can still
		// report their item ids and creation times.
		eventPublicationService.publishEvent(
				new DeletePublicationRetryEvent(publication.getPublicationAction().getPool().getPoolId(),
						publication.getTargetSystem().getTargetSystemId(), (Collection) retries));

		publicationRetryRepository
				.deleteByRetryCountGreaterThanOrEquals(publication.getTargetSystem(), retryCount);
	}

	private void insertNew(final TargetSystemPublication publication)
	{
		// Page index starts at 0 and grows by one per loop; the page size comes from
		// configuration.
		int index = 0;
		final int publicationPageSize = dataHubExtendedConfigService.getPublicationPageSize();
		DataHubPage<CanonicalItemPublicationStatus> retryPublicationStatuses;
		do
		{
			final DataHubPageable pageable = new DefaultDataHubPageRequest(index, publicationPageSize);
			retryPublicationStatuses = canonicalItemPublicationStatusRepository
					.findCanonicalItemPublicationStatuses(publication.getPublicationId(),
							pageable, CanonicalItemPublicationStatusType.FAILURE, CanonicalItemPublicationStatusType.IGNORED);
			// A null or empty page inserts nothing; a null page also ends the loop.
			if (retryPublicationStatuses != null && !retryPublicationStatuses.isEmpty())
			{
				insertByPage(publication, retryPublicationStatuses.getContent());
			}
			++index;
		}
		while (hasMoreToPublish(retryPublicationStatuses, publicationPageSize));
	}

	private boolean hasMoreToPublish(final DataHubPage<CanonicalItemPublicationStatus> retryPublicationStatuses,
			final long publicationPageSize)
	{
		// A page shorter than the page size is taken as the last one. With page size 100 and 250
		// matching statuses, pages 0, 1 and 2 return 100, 100 and 50, and the loop stops after
		// page 2; with exactly 200, page 2 comes back empty and ends it.
		return retryPublicationStatuses != null && retryPublicationStatuses.getContent().size() == publicationPageSize;
	}

	private void insertByPage(final TargetSystemPublication publication,
			final List<CanonicalItemPublicationStatus> retryPublicationStatuses)
	{
		final Long targetSystemId = publication.getTargetSystem().getTargetSystemId();
		final List<PublicationRetry> newRetries = retryPublicationStatuses.stream()
				.map(publicationStatus -> createRetry(publicationStatus, targetSystemId)).collect(Collectors.toList());
		// Existing retries for the target system are reloaded for each page, so retries inserted
		// from earlier pages are also excluded.
		final List<PublicationRetry> existingRetries = publicationRetryRepository.findByTargetSystemId(targetSystemId);
		// Removal relies on the equality of the retry objects, so an item that already has a retry
		// for this target system gets no second one.
		newRetries.removeAll(existingRetries);
		log.debug("Creating {} retries for items not published in {}", newRetries.size(), publication);
		batchPublicationRetryRepository.insertAll(newRetries);
	}

	private void removeRetriesForPublishedItems(final TargetSystemPublication publication)
	{
		// Deletes the retries of items whose status in this publication is SUCCESS; the returned
		// count is only logged.
		int cnt = publicationRetryRepository.deleteByPublicationStatus(publication, CanonicalItemPublicationStatusType.SUCCESS);
		log.debug("Removed {} retries for items published in {}", cnt, publication);
	}

	/**
	 * Protected so subclasses can change how a retry is built; the entity comes from the
	 * repository and gets only the canonical item id and target system id.
	 */
	protected PublicationRetryEntity createRetry(final CanonicalItemPublicationStatus pubStatus, final Long targetSystemId)
	{
		assert pubStatus != null : "Cannot be null when selected from the database";
		assert targetSystemId != null : "Not possible to have target system with null ID";
		final PublicationRetryEntity entity = publicationRetryRepository.createNew();
		entity.setCanonicalItemId(pubStatus.getCanonicalItem().getCanonicalItemId());
		entity.setTargetSystemId(targetSystemId);
		return entity;
	}

	@Required
	public void setPublicationRetryRepository(final PublicationRetryRepository publicationRetryRepository)
	{
		this.publicationRetryRepository = publicationRetryRepository;
	}

	@Required
	public void setBatchPublicationRetryRepository(
			final BatchPublicationRetryRepository batchPublicationRetryRepository)
	{
		this.batchPublicationRetryRepository = batchPublicationRetryRepository;
	}

	@Required
	public void setCanonicalItemPublicationStatusRepository(
			final CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository)
	{
		this.canonicalItemPublicationStatusRepository = canonicalItemPublicationStatusRepository;
	}

	@Required
	public void setDataHubExtendedConfigService(final DataHubExtendedConfigService dataHubExtendedConfigService)
	{
		this.dataHubExtendedConfigService = dataHubExtendedConfigService;
	}

	@Required
	public void setRetryCount(final int retryCount)
	{
		this.retryCount = retryCount;
	}

	@Required
	public void setEventPublicationService(EventPublicationService eventPublicationService)
	{
		this.eventPublicationService = eventPublicationService;
	}
}
