/*
 * Persists batches of raw items for the flush-and-ack cycle of AbstractItemBatchPersister, using
 * the repository to store each batch.
 */
package com.calvitro.datahub.akka.actor.persistence.item;

import akka.actor.Props;
import akka.japi.Creator;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.repository.RawItemDataRepository;

import java.io.Serializable;
import java.util.List;

public class RawItemBatchPersister extends AbstractItemBatchPersister<RawItem>
{
	private RawItemDataRepository rawItemDataRepository;

	/**
	 * Constructor
	 */
	private RawItemBatchPersister(RawItemDataRepository rawItemDataRepository)
	{
		this.rawItemDataRepository = rawItemDataRepository;
	}

	/**
	 * Creates an actor for this class
	 *
	 * @return creator of the class
	 */
	protected static Props props(RawItemDataRepository rawItemDataRepository)
	{
		return Props.create(RawItemBatchPersister.class,
				(Creator<RawItemBatchPersister> & Serializable) () -> new RawItemBatchPersister(rawItemDataRepository));
	}

	@Override
	protected int doFlush(final List<RawItem> items)
	{
		// The acknowledged count is the value returned by the repository's save.
		return this.rawItemDataRepository.save(items);
	}
}
