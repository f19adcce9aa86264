/*
 * Composes one page of raw items into canonical items and tracks composition actions. The page's
 * items and the active attribute definitions for its raw item type form one top group, which the
 * grouping strategy splits. The runner chain turns each group into a canonical item, and
 * successful items are merged with stored SUCCESS items that share pool, integration key and type.
 * Superseded items are archived and the rest saved in one programmatic transaction, after which
 * raw item statuses are written in a second transaction. Composition actions are created as
 * PENDING, saved on update, and closed through the repository with a final status and item count.
 */
package com.calvitro.datahub.service.composition.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.calvitro.datahub.composition.CompositionException;
import com.calvitro.datahub.composition.CompositionRunnerStrategy;
import com.calvitro.datahub.composition.impl.CompositionMergeHelper;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.grouping.GroupingStrategy;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.CanonicalTransformationDefinitionRepository;
import com.calvitro.datahub.repository.CompositionActionRepository;
import com.calvitro.datahub.repository.PublicationRetryRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemMergeResult;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.RawItemService;
import com.calvitro.datahub.service.composition.CompositionPage;
import com.calvitro.datahub.service.composition.DataHubCompositionService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.cache.annotation.CacheRemoveAll;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Handles all Composition-Services. Utilizes a {@code CompositionRunnerStrategy} and a {@code GroupingStrategy}
 * for Composition.
 */
public class DefaultDataHubCompositionService implements DataHubCompositionService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultDataHubCompositionService.class);

	private CanonicalTransformationDefinitionRepository transformationDefinitionRepository;
	private GroupingStrategy groupingStrategy;
	private CompositionRunnerStrategy compositionRunnerStrategy;
	private CanonicalItemService canonicalItemService;
	private RawItemService rawItemService;
	private CompositionActionRepository compositionActionRepository;
	private CanonicalItemRepository canonicalItemRepository;
	private PublicationRetryRepository publicationRetryRepository;
	/**
	 * Built from the manager in setTransactionManger; both composition transactions run through
	 * this template.
	 */
	private TransactionTemplate transaction;
	/**
	 * Only decides whether deriveCompositionStatus scans the composed items with a parallel or a
	 * sequential stream.
	 */
	private boolean useParallelStreams;

	@Override
	@Transactional(propagation = Propagation.NEVER)
	public CompositionResult startComposition(final CompositionPage set) throws CompositionException
	{
		// Propagation.NEVER makes a caller's open transaction an error, so each of the two
		// template executions below starts and commits on its own.
		return composeSinglePageOfItems(set);
	}

	@Override
	public CompositionAction initiateCompositionAction(final DataHubPool pool)
	{
		Preconditions.checkArgument(pool != null, "Pool must be provided");

		// The repository supplies a fresh action, which starts as PENDING and is bound to the pool
		// before its first save.
		final CompositionAction action = compositionActionRepository.createNew();
		action.setStatus(CompositionActionStatusType.PENDING);
		action.setPool(pool);
		return compositionActionRepository.save(action);
	}

	@Override
	public CompositionAction updateCompositionAction(final CompositionAction compositionAction)
	{
		Preconditions.checkArgument(compositionAction != null);
		return compositionActionRepository.save(compositionAction);
	}

	@Override
	@CacheRemoveAll(cacheName = "spelResolveCache")
	public CompositionAction completeCompositionAction(final long actionId, final CompositionActionStatusType newStatus,
			final long canonicalItemCount)
	{
		// Only terminal statuses are accepted here. When the JCache annotation is intercepted,
		// each call also empties spelResolveCache.
		Preconditions.checkArgument(newStatus != null && newStatus != CompositionActionStatusType.IN_PROGRESS,
				"Cannot complete a composition action with a null or IN_PROGRESS status");
		return compositionActionRepository.completeAction(actionId, newStatus, canonicalItemCount);
	}

	/**
	 * Persists the composed Canonical-Items derived using the {@code CompositionPage} given
	 */
	private CompositionResult composeSinglePageOfItems(final CompositionPage set) throws CompositionException
	{
		// Checked only when JVM assertions are enabled; otherwise a null page fails on first use
		// below.
		assert set != null : "Page cannot be null and should have been created for composition";

		// Raw item statuses are written only after the composition transaction has committed. If
		// composition throws, the raw items keep their previous status.
		final CompositionGroup<RawItem> topGroup = createInitialCompositionGroup(set);
		final CompositionResult result = composeCanonicalItems(set, topGroup);
		persistRawItemStatuses(set);
		return result;
	}

	/**
	 * Constructs a Composition Group from a given data-set based on the Raw-ItemType and its active Canonical-AttributeDefinitions
	 */
	private CompositionGroup<RawItem> createInitialCompositionGroup(final CompositionPage dataSet)
	{
		// Definitions are looked up per page, so each page uses whatever is active at that moment.
		final List<CanonicalAttributeDefinition> attributes = transformationDefinitionRepository
				.findActiveByRawItemType(dataSet.getItemType());
		return new CompositionGroup<>(dataSet.getItems(), attributes, dataSet.getPool());
	}

	/**
	 * Extracts {@code CompositionsGroup}s from the set argument and then determines the Composition-Status.
	 * Lastly, the Canonical-Items are either merged with previous versions (stored in the Database) or simply persisted.
	 *
	 * @return The {@code CompositionResult} of the newly composed Canonical-Items
	 */
	protected CompositionResult composeCanonicalItems(final CompositionPage set, final CompositionGroup<RawItem> topGroup)
	{
		// Composition, merging and saving share one transaction, so a failure in any step rolls
		// back all canonical item changes and archiving for this page.
		return transaction.execute(status -> {
			final List<CanonicalItem> composedItems = createCanonicalItems(set.getCompositionAction(), topGroup);
			final List<CanonicalItem> mergedComposedItems = mergeComposedItemsWithPreviousVersions(set, composedItems);
			saveCanonicalItemsInBatch(set.getCompositionAction(), mergedComposedItems);
			// Status and count come from the composed list before merging, while the result
			// carries the merged list. For example, 3 composed items, one with a stored duplicate,
			// give 4 items to save but a count of 3.
			return new CompositionResult(mergedComposedItems, deriveCompositionStatus(composedItems), Long.valueOf(composedItems.size()));
		});

	}

	private List<CanonicalItem> createCanonicalItems(final Optional<CompositionAction> action,
			final CompositionGroup<RawItem> topGroup)
	{
		final Collection<CompositionGroup<RawItem>> groups = groupingStrategy.extractGroups(topGroup);
		// Groups for which the runner returns an empty Optional produce no canonical item and are
		// dropped.
		return groups.stream().map(group -> compositionRunnerStrategy.runChain(group, action)).filter(Optional::isPresent).map(Optional::get)
				.collect(Collectors.toList());
	}

	private CompositionActionStatusType deriveCompositionStatus(final List<CanonicalItem> itemsCreated)
	{
		final Stream<CanonicalItem> canonicalItemStream = useParallelStreams ? itemsCreated.parallelStream() : itemsCreated.stream();
		// A single ERROR item gives COMPLETE_W_ERRORS; an empty list gives SUCCESS.
		return canonicalItemStream.anyMatch(item -> item.getStatus() == CompositionStatusType.ERROR) ? CompositionActionStatusType.COMPLETE_W_ERRORS :
				CompositionActionStatusType.SUCCESS;
	}

	/**
	 * Given a set of composed canonical items and a composition page, merge items with previous canonical items
	 *
	 * @param workingSet
	 * 		{@code CompositionPage}
	 * @param itemsCreated
	 * 		List of composed canonical items
	 * @return List of canonical items to be saved
	 */
	protected List<CanonicalItem> mergeComposedItemsWithPreviousVersions(final CompositionPage workingSet,
			final List<CanonicalItem> itemsCreated)
	{
		// mergedItems collects the items to archive, and canonicalItems collects those returned
		// for saving.
		final List<CanonicalItem> mergedItems = new ArrayList<>();
		final List<CanonicalItem> canonicalItems = new ArrayList<>();

		// Only the first composed item is inspected. When it is DELETED, only that item goes to
		// the service merge, and other items in the list are not carried into the result.
		if (!CollectionUtils.isEmpty(itemsCreated) && CompositionStatusType.DELETED.equals(itemsCreated.get(0).getStatus()))
		{
			final CanonicalItemMergeResult mergeResult = canonicalItemService.merge(itemsCreated.get(0), workingSet.getCompositionAction());
			mergeResult.getItemsToUpdate().forEach(mergedItems::add);
			mergeResult.getItemsToInsert().forEach(canonicalItems::add);
		}
		else
		{
			// Non-SUCCESS items pass through unchanged. SUCCESS items go through mergeItems, which
			// may append to mergedItems as a side effect while the stream runs sequentially.
			itemsCreated.stream()
					.flatMap(composedItem -> CompositionStatusType.SUCCESS.equals(composedItem.getStatus()) ? mergeItems(workingSet, composedItem, mergedItems) :
							Stream.of(composedItem)).forEach(canonicalItems::add);
		}

		// Everything collected for merging is marked ARCHIVED and loses its publication retry
		// entries.
		if (CollectionUtils.isNotEmpty(mergedItems))
		{
			canonicalItemService.setCompositionStatus(mergedItems, CompositionStatusType.ARCHIVED);
			publicationRetryRepository.removeCanonicalItemPublicationRetryEntries(mergedItems);
		}
		return canonicalItems;
	}

	private void persistRawItemStatuses(final CompositionPage workingSet)
	{
		// partitioningBy always yields both the TRUE and FALSE keys, possibly with empty lists, so
		// the lookups below never return null. A raw item with a null status would throw here.
		final Map<Boolean, List<RawItem>> ignoredMap = workingSet.getItems().stream().collect(
				Collectors.partitioningBy(item -> item.getStatus().equals(RawItemStatusType.IGNORED)));

		transaction.execute(new TransactionCallbackWithoutResult()
		{
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus status)
			{
				rawItemService.changeStatus(ignoredMap.get(Boolean.TRUE), RawItemStatusType.IGNORED);
				// Every item that is not IGNORED, whatever its current status, is set to
				// PROCESSED.
				rawItemService.changeStatus(ignoredMap.get(Boolean.FALSE), RawItemStatusType.PROCESSED);
			}
		});
	}

	private Stream<CanonicalItem> mergeItems(final CompositionPage page, final CanonicalItem item,
			final List<CanonicalItem> mergedItems)
	{
		// The returned list always starts with the item itself, so a size above 1 means at least
		// one stored duplicate exists.
		final List<CanonicalItem> duplicateItems = findDuplicateCanonicalItems(item);
		if (!CollectionUtils.isEmpty(duplicateItems) && duplicateItems.size() > 1)
		{
			// The composed item and its stored duplicates are all queued for archiving, while the
			// stream returns the composed item together with the merged result.
			mergedItems.addAll(duplicateItems);
			final CanonicalItem mergedCanonicalItem = canonicalItemService.merge(duplicateItems, page.getCompositionAction());
			return Stream.concat(Stream.of(item), Stream.of(mergedCanonicalItem));
		}
		// Without stored duplicates, the item is kept as is apart from removing empty strings from
		// its collections.
		return Stream.of(CompositionMergeHelper.removeEmptyStringFromCollections(item));
	}

	private void saveCanonicalItemsInBatch(final Optional<CompositionAction> actOpt, final List<CanonicalItem> canonicalItems)
	{
		// With no composition action on the page, nothing is saved, although merging and archiving
		// have already run in the same transaction.
		if (actOpt.isPresent())
		{
			final CompositionAction action = actOpt.get();
			canonicalItemRepository.save(action, action.getPool(), canonicalItems);
		}
	}

	@Override
	public List<CanonicalItem> findDuplicateCanonicalItems(final CanonicalItem item)
	{
		Preconditions.checkArgument(item != null, "Parameter item cannot be null");

		// The argument comes first, followed by any stored matches; an item without a pool yields
		// a list holding only itself.
		final List<CanonicalItem> duplicateItems = Lists.newArrayList(item);
		if (item.getDataPool() != null)
		{
			final List<? extends CanonicalItem> dupItems = canonicalItemRepository
					.findByPoolAndIntegrationKey(item.getDataPool(), item.getIntegrationKey(), item.getType(), CompositionStatusType.SUCCESS);
			if (CollectionUtils.isNotEmpty(dupItems))
			{
				duplicateItems.addAll(dupItems);
			}
		}
		return duplicateItems;
	}

	@Override
	public DataHubPage<CompositionAction> findAll(final DataHubPageable pageable, final CompositionActionFilter filter)
	{
		// Results come back newest-first by end time, with paging and filtering delegated to the
		// repository.
		return compositionActionRepository.findAllOrderedByEndTimeDesc(pageable, filter);
	}

	/**
	 * Injects the Grouping-Strategy
	 */
	@Required
	public void setGroupingStrategy(final GroupingStrategy strategy)
	{
		this.groupingStrategy = strategy;
	}

	/**
	 * Returns the Composition-Runner
	 */
	protected CompositionRunnerStrategy getCompositionRunnerStrategy()
	{
		return this.compositionRunnerStrategy;
	}

	/**
	 * Injects the Composition-Runner
	 */
	@Required
	public void setCompositionRunnerStrategy(final CompositionRunnerStrategy compositionRunnerStrategy)
	{
		this.compositionRunnerStrategy = compositionRunnerStrategy;
	}

	/**
	 * Injects the Transformation-Definition Repository
	 */
	@Required
	public void setTransformationDefinitionRepository(final CanonicalTransformationDefinitionRepository transformationDefinitionRepository)
	{
		this.transformationDefinitionRepository = transformationDefinitionRepository;
	}

	/**
	 * Injects the Canonical-Item Service
	 */
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	/**
	 * Injects the Raw-Item Service.
	 */
	@Required
	public void setRawItemService(final RawItemService service)
	{
		this.rawItemService = service;
	}

	/**
	 * Injects the CompositionAction Repository
	 */
	@Required
	public void setCompositionActionRepository(final CompositionActionRepository compositionActionRepository)
	{
		this.compositionActionRepository = compositionActionRepository;
	}

	/**
	 * Injects the Canonical-Item Repository
	 */
	@Required
	public void setCanonicalItemRepository(final CanonicalItemRepository canonicalItemRepository)
	{
		this.canonicalItemRepository = canonicalItemRepository;
	}

	/**
	 * Injects the Transaction-Manager
	 */
	@Required
	public void setTransactionManger(final PlatformTransactionManager mgr)
	{
		// The template uses default settings, so each execute joins a current transaction or
		// starts a new one with REQUIRED propagation.
		this.transaction = new TransactionTemplate(mgr);
	}

	@Required
	public void setUseParallelStreams(final boolean useParallelStreams)
	{
		// true scans composed items with a parallel stream when deriving the action status; false
		// uses a sequential stream.
		this.useParallelStreams = useParallelStreams;
	}

	@Required
	public void setPublicationRetryRepository(final PublicationRetryRepository publicationRetryRepository)
	{
		// Used to drop publication retry entries for canonical items that merging archives.
		this.publicationRetryRepository = publicationRetryRepository;
	}
}
