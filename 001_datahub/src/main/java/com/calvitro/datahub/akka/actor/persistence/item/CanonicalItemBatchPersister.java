/*
 * Persists a batch of canonical items for the flush-and-ack cycle of AbstractItemBatchPersister.
 * It saves each batch through the repository with the ARCHIVED status, then removes the
 * publication retry entries for the same items.
 */
package com.calvitro.datahub.akka.actor.persistence.item;

import akka.actor.Props;
import akka.japi.Creator;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.repository.CanonicalItemBatchRepository;
import com.calvitro.datahub.repository.PublicationRetryRepository;

import java.io.Serializable;
import java.util.List;

public class CanonicalItemBatchPersister extends AbstractItemBatchPersister<CanonicalItem>
{
	private CanonicalItemBatchRepository canonicalItemRepository;
	private PublicationRetryRepository publicationRetryRepository;

	/**
	 * Constructor
	 *
	 * @param canonicalItemRepository
	 * @param publicationRetryRepository
	 */
	private CanonicalItemBatchPersister(CanonicalItemBatchRepository canonicalItemRepository,
			PublicationRetryRepository publicationRetryRepository)
	{
		this.canonicalItemRepository = canonicalItemRepository;
		this.publicationRetryRepository = publicationRetryRepository;
	}

	/**
	 * Creates an actor for this class
	 *
	 * @param canonicalItemRepository
	 * @param publicationRetryRepository
	 * @return creator of the class
	 */
	protected static Props props(CanonicalItemBatchRepository canonicalItemRepository, PublicationRetryRepository publicationRetryRepository)
	{
		// The serializable Creator lambda captures both repositories, which lets the constructor
		// stay private.
		return Props
				.create(CanonicalItemBatchPersister.class,
						(Creator<CanonicalItemBatchPersister> & Serializable) () -> new CanonicalItemBatchPersister(canonicalItemRepository,
								publicationRetryRepository));
	}

	@Override
	protected int doFlush(final List<CanonicalItem> items)
	{
		// Saving comes first; if it throws, the retry entries are not removed and the base class
		// gets no count to acknowledge.
		final int mergedItemsCount = canonicalItemRepository.saveNewOrUpdateStatus(items, CompositionStatusType.ARCHIVED);
		publicationRetryRepository.removeCanonicalItemPublicationRetryEntries(items);
		// The reported count is whatever the repository returns for merged items, which may differ
		// from items.size().
		return mergedItemsCount;
	}
}
