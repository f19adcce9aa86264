package com.calvitro.datahub.grouping.impl;

import akka.actor.AbstractActor;
import akka.actor.Props;
import akka.event.Logging;
import akka.event.LoggingAdapter;
import akka.japi.Creator;
import akka.japi.pf.ReceiveBuilder;

import com.calvitro.datahub.akka.Messages.*;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.CanonicalItemMergeResult;
import com.calvitro.datahub.service.CanonicalItemService;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import scala.PartialFunction;
import scala.runtime.BoxedUnit;

/**
 * Merges composed {@link com.calvitro.datahub.model.CanonicalItem}s through the {@link CanonicalItemService}
 * and acknowledges the merge result back to the sender.
 */
public class CanonicalItemMerger extends AbstractActor
{
	private final LoggingAdapter logger = Logging.getLogger(context().system(), this);

	private final CanonicalItemService canonicalItemService;

	/**
	 * Instantiates a new Canonical item merger.
	 *
	 * @param canonicalItemService the canonical item service
	 */
	public CanonicalItemMerger(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	/**
	 * Factory method for creating this actor instance. This allows the ability to provide arguments to the
	 * constructor.
	 *
	 * @param canonicalItemService the canonical item service
	 * @return a new Props for creating this actor
	 */
	public static Props props(final CanonicalItemService canonicalItemService)
	{
		// The intersection cast makes the creator lambda serializable, together with the service
		// it captures.
		return Props.create(CanonicalItemMerger.class,
				(Creator<CanonicalItemMerger> & Serializable) () -> new CanonicalItemMerger(canonicalItemService));
	}

	public PartialFunction<Object, BoxedUnit> receive()
	{
		return ReceiveBuilder
				.match(MergeItem.class, message -> mergeCanonicalItem(message))
				.build();
	}

	/**
	 * Merges the item of the message through the canonical item service and acknowledges the merge with the
	 * successfully merged item and all items of the merge result.
	 *
	 * @param message {@link com.calvitro.datahub.akka.Messages.MergeItem} containing the canonical item and the composition action
	 */
	private void mergeCanonicalItem(final MergeItem message)
	{
		logger.debug("Received message to merge item {} for composition action {}", message.canonicalItem().getIntegrationKey(), message
				.action());

		// Merging may produce several items to insert and to update. All of them go on for
		// persistence, not only the one reported as merged.
		final CanonicalItemMergeResult mergedItems = canonicalItemService.merge(message.canonicalItem(), message.action());

		final List<CanonicalItem> canonicalItemList = concatenateCanonicalItemMergeResult(mergedItems);

		final CanonicalItem successfullyMergedItem = extractMergedItem(canonicalItemList);

		acknowledgeMerge(successfullyMergedItem, canonicalItemList);
	}

	private List<CanonicalItem> concatenateCanonicalItemMergeResult(final CanonicalItemMergeResult mergedItems)
	{
		final Stream<CanonicalItem> itemsToInsertStream = mergedItems.getItemsToInsert().stream();
		final Stream<CanonicalItem> itemsToUpdateStream = mergedItems.getItemsToUpdate().stream();

		// Inserts come before updates, so extractMergedItem picks an inserted item when both lists
		// hold a SUCCESS or DELETED item.
		return Stream.concat(itemsToInsertStream, itemsToUpdateStream).collect(Collectors.toList());
	}

	private CanonicalItem extractMergedItem(final List<CanonicalItem> mergedItems)
	{
		// Returns the first item whose status is SUCCESS or DELETED. If none matches, Optional.get
		// throws NoSuchElementException and no ItemMerged is sent.
		return mergedItems.stream()
				.filter((item) -> item.getStatus().equals(CompositionStatusType.SUCCESS) || CompositionStatusType.DELETED.equals(item
						.getStatus())).findFirst().get();
	}

	/**
	 * Sends acknowledgement to the sender of successful data merging.
	 *
	 * @param canonicalItem the canonical item
	 * @param mergedItems the list of canonical item merged
	 */
	private void acknowledgeMerge(final CanonicalItem canonicalItem, final List<CanonicalItem> mergedItems)
	{
		logger.debug("Notifying the sender {} of successful merge for item {}", sender().path(), canonicalItem.getIntegrationKey());
		// ItemMerged carries the single item the page composer counts as generated, and also the
		// full list it hands to the item buffer.
		sender().tell(new ItemMerged(canonicalItem, mergedItems), self());
	}
}
