/*
 * Persists batches of target items for the flush-and-ack cycle of AbstractItemBatchPersister. Each
 * batch is saved through the target item repository.
 */
package com.calvitro.datahub.akka.actor.persistence.item;

import akka.actor.Props;
import akka.japi.Creator;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.repository.TargetItemBatchRepository;

import java.io.Serializable;
import java.util.List;

public class TargetItemBatchPersister extends AbstractItemBatchPersister<TargetItem>
{
	private TargetItemBatchRepository targetItemRepository;

	/**
	 * Constructor
	 *
	 * @param targetItemRepository
	 */
	private TargetItemBatchPersister(TargetItemBatchRepository targetItemRepository)
	{
		this.targetItemRepository = targetItemRepository;
	}

	/**
	 * Creates an actor for this class
	 *
	 * @param targetItemRepository
	 * @return creator of the class
	 */
	protected static Props props(TargetItemBatchRepository targetItemRepository)
	{
		return Props
				.create(TargetItemBatchPersister.class, (Creator<TargetItemBatchPersister> & Serializable) () -> new TargetItemBatchPersister(
						targetItemRepository));
	}

	@Override
	protected int doFlush(final List<TargetItem> items)
	{
		targetItemRepository.save(items);
		// The count is the size of the batch, not a value from the repository; if save throws, no
		// count is returned.
		return items.size();
	}
}
