/*
 * Builds and saves target items for one composite target system publication, page by page.
 * createTargetItemsForPublication orders all canonical metadata by dependency and keeps only the
 * types that have a target item type for the publication's target system. For each such type it
 * walks every working set, reading pages that keep only the highest-id canonical item per
 * integration key. Each page is marked in progress and then converted in its own transaction:
 * grouping strategy, converter, IGNORED status for grouped-out items, one repository save and the
 * publication context. The summed page sizes are finally stored as the publication's canonical
 * item count, in a separate transaction.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.gs.collections.api.block.function.primitive.LongFunction;
import com.gs.collections.impl.block.factory.Comparators;
import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.grouping.PublicationGroupingStrategy;
import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.repository.TargetItemRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.TargetItemService;
import com.calvitro.datahub.service.TargetSystemPublicationModificationService;
import com.calvitro.datahub.service.publication.CanonicalMetadataDependencyResolver;
import com.calvitro.datahub.service.publication.CanonicalToTargetItemConverterService;
import com.calvitro.datahub.service.publication.PublicationContext;
import com.calvitro.datahub.service.publication.PublicationStatusService;
import com.calvitro.datahub.util.IgnoredCanonicalItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Service that is responsible for creating Target Item objects for a given Composite Target System's publication.
 * The service creates Target Item objects in single thread.
 * <p>
 * The service receives a list of Working Sets of Canonical Items, processes each Working Set page by page and commits the
 * result of each page in a new transaction.
 */
public class DefaultTargetItemService implements TargetItemService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultTargetItemService.class);

	private CanonicalItemMetadataService canonicalItemMetadataService;
	private CanonicalMetadataDependencyResolver canonicalDependencyResolver;
	private DataHubExtendedConfigService datahubConfig;
	private PublicationStatusService publicationStatusService;
	private PublicationContext publicationContext;
	private PublicationGroupingStrategy publicationGroupingStrategy;
	private TargetItemRepository targetItemRepository;
	private PlatformTransactionManager platformTransactionManager;
	private TargetSystemPublicationModificationService publicationActionService;
	private CanonicalToTargetItemConverterService canonicalToTargetItemConverterService;

	@Override
	public void createTargetItemsForPublication(final CompositeTargetSystemPublication compositeTargetSystemPublication,
			final PublicationItemTypeGrouping groupingForPublication, final List<PoolWorkingSet> workingSets)
	{

		// Fetch and iterate through all of the metadata.
		final List<CanonicalItemMetadata> subPubOrderedMetadata = canonicalDependencyResolver
				.orderCanonicalMetadataBySubPub(getCanonicalItemMetadata(), groupingForPublication);

		// Sums the per-type counts, and filtered-out types add nothing, so with no matching type
		// the stored count is 0. Example: two matching types whose pages hold 40 and 15
		// deduplicated items give 55.
		final long canonicalItemsProcessed = subPubOrderedMetadata.stream()
				.filter(type -> this.isCanonicalTypeForTargetSystem(type, compositeTargetSystemPublication))
				.map(type -> this.createTargetItemsForCanonicalType(compositeTargetSystemPublication, groupingForPublication, type,
						workingSets))
				.collect(Collectors.summingLong(c -> c));

		// Runs once, after every type and working set has been processed, so the count is written
		// a single time.
		updateTargetSystemCanonicalItemCount(compositeTargetSystemPublication, canonicalItemsProcessed);

	}

	private long createTargetItemsForCanonicalType(final CompositeTargetSystemPublication compositeTargetSystemPublication,
			final PublicationItemTypeGrouping groupingForPublication, final CanonicalItemMetadata canonicalItemType,
			final List<PoolWorkingSet> workingSets)
	{
		// Working sets are visited in list order, each paged independently for this type, and
		// their counts are added.
		return workingSets.stream().map(workingSet -> this.createTargetItemsForWorkingSet(compositeTargetSystemPublication,
				groupingForPublication, canonicalItemType, workingSet)).collect(Collectors.summingLong(c -> c));

	}

	private long createTargetItemsForWorkingSet(final CompositeTargetSystemPublication compositeTargetSystemPublication,
			final PublicationItemTypeGrouping groupingForPublication, final CanonicalItemMetadata canonicalItemMetadata,
			final PoolWorkingSet workingSet)
	{
		logger.debug("Creating Target Items for type: '{}', and Target System: {}", canonicalItemMetadata.getItemType(),
				compositeTargetSystemPublication.getTargetSystem().getTargetSystemName());

		long canonicalItemsProcessed = 0L;
		// Resets the working set's paging for this item type before the loop reads pages from it.
		workingSet.resetCanonicalItemPage(canonicalItemMetadata.getItemType());

		List<CanonicalItem> items;

		// The loop ends after the first empty page; in in-memory mode it runs exactly once per
		// working set. Example: pages of 100, 100, 30 and then 0 items take four iterations and
		// count 230. The final empty page still goes through the status and conversion calls with
		// an empty list.
		do
		{

			// Each page is already reduced to one item per integration key, so its size counts
			// distinct keys, not raw rows.
			items = getLatestCanonicalItems(workingSet, compositeTargetSystemPublication, canonicalItemMetadata.getItemType());
			// Effectively final copy for the anonymous callback, needed because items is
			// reassigned on every iteration.
			final List<CanonicalItem> transItems = items;
			// Runs before the page's transaction below is opened.
			publicationStatusService.setInProgressStatus(items, compositeTargetSystemPublication);
			// A new template per page, with default REQUIRED propagation, so each page commits on
			// its own unless a caller's transaction is already active.
			final TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);
			transactionTemplate.execute(new TransactionCallbackWithoutResult()
			{
				@Override
				protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus)
				{
					createTargetItemsFromCanonicalItems(compositeTargetSystemPublication, groupingForPublication, transItems);
				}
			});

			canonicalItemsProcessed += items.size();

		}
		while (CollectionUtils.isNotEmpty(items) && !datahubConfig.isInMemoryMode());

		return canonicalItemsProcessed;

	}


	/**
	 * Checks if the canonical item type meta data has a target item type for the given target system
	 *
	 * @param canonicalItemType
	 * 		 canonical item type
	 * @param compositeTargetSystemPublication
	 * 		composite target system publication
	 *
	 * @return if the canonical type has a target item type for the given target system
	 */
	private boolean isCanonicalTypeForTargetSystem(final CanonicalItemMetadata canonicalItemType,
			final CompositeTargetSystemPublication compositeTargetSystemPublication)
	{

		// Same as anyMatch: true when at least one target item type's target system id equals the
		// publication's. equals is called on the publication's id, so that id must not be null.
		return canonicalItemType.getTargetItemTypes().stream()
				.filter(typeMeta -> compositeTargetSystemPublication.getTargetSystem().getTargetSystemId()
						.equals(typeMeta.getTargetSystem().getTargetSystemId()))
				.findAny().isPresent();

	}

	/**
	 * Converts one page. Each target item type of the first item's canonical type that belongs to
	 * the publication's target system is converted separately and the results are concatenated.
	 * Ignored items are then marked, and everything is saved in one repository call and added to
	 * the publication context. Items of other canonical types in the list are handled as the first
	 * item's type.
	 */
	@Override
	@Transactional
	public List<TargetItem> createTargetItemsFromCanonicalItems(final CompositeTargetSystemPublication publication,
			final PublicationItemTypeGrouping typeGrouping, final List<CanonicalItem> canonicalItems)
	{

		// One accumulator is shared by all target types of this page, so an item ignored for
		// several types is held once in its Set and updated in a single batch.
		final IgnoredCanonicalItems ignoredCanonicalItems = new IgnoredCanonicalItems();
		final List<TargetItem> created = filterTargetTypesForPublication(getTargetMetadataStream(canonicalItems),
				publication.getTargetSystem())
						.flatMap(m -> createItemsFrom(canonicalItems, ignoredCanonicalItems, m, typeGrouping, publication).stream())
						.collect(Collectors.toList());

		// Ignored statuses are written before the created items are saved.
		persistIgnoredStatus(ignoredCanonicalItems, publication);

		// The repository's returned list, not created, is added to the context and returned.
		final List<TargetItem> saved = targetItemRepository.save(created);
		addToPublicationContext(saved);

		return saved;
	}


	private void persistIgnoredStatus(final IgnoredCanonicalItems ignoredCanonicalItems,
			final CompositeTargetSystemPublication publication)
	{
		final Set<CanonicalItem> ignoredItemsSet = ignoredCanonicalItems.getItems();
		// Copied into a list because the status service takes a List; an empty set still results
		// in a batch call.
		final ArrayList<CanonicalItem> items = new ArrayList<>(ignoredItemsSet);
		publicationStatusService.updateInProgressPublicationStatusesInBatch(items, publication,
				CanonicalItemPublicationStatusType.IGNORED);
	}


	/**
	 * filters the target item meta data with a target item type for the current publication
	 *
	 * @param targetItemMetadataStream
	 * 		list af all the target item meta data
	 * @param targetSystem
	 * 		target system
	 * @return stream of the target item meta data belonging to the given target system
	 */
	private Stream<TargetItemMetadata> filterTargetTypesForPublication(
			final Stream<TargetItemMetadata> targetItemMetadataStream, final TargetSystem targetSystem)
	{
		// ObjectUtils.equals is null-safe: two null ids count as a match, and a single null does
		// not.
		return targetItemMetadataStream
				.filter(m -> ObjectUtils.equals(targetSystem.getTargetSystemId(), m.getTargetSystem().getTargetSystemId()));
	}

	@Override
	public void addToPublicationContext(final List<TargetItem> targetItems)
	{
		publicationContext.addToContext(targetItems);
	}

	/**
	 * Returns the target item meta data for the given list of canonical item
	 * List canonical items should all be of the same type.
	 *
	 * @param canonicalItems
	 * 		canonical items, the type of the first one is used
	 * @return stream of meta data objects
	 */
	private <T extends CanonicalItem> Stream<TargetItemMetadata> getTargetMetadataStream(final List<T> canonicalItems)
	{

		// Only the first item's type is looked up. A null or empty list yields an empty stream, so
		// nothing is converted and an empty list is saved.
		return CollectionUtils.isEmpty(canonicalItems) ? Stream.of()
				: canonicalItemMetadataService.findCanonicalItemMetadata(canonicalItems.iterator().next().getType())
						.getTargetItemTypes().stream();

	}

	@Override
	public List<TargetItemMetadata> getTargetMetadataWithAttributes(final List<CanonicalItem> canonicalItems,
			final TargetSystem targetSystem)
	{

		// Either check throws NullPointerException with the given message.
		Preconditions.checkNotNull(canonicalItems, "canonicalItems cannot be null");
		Preconditions.checkNotNull(targetSystem, "targetSystem cannot be null");

		final TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);
		// Metadata is read and its attribute definitions initialised inside one transaction, so
		// the returned objects can be used after it ends.
		return transactionTemplate.<List<TargetItemMetadata>>execute(transactionStatus -> {
			final List<TargetItemMetadata> targetItemMetadatas = filterTargetTypesForPublication(
					getTargetMetadataStream(canonicalItems), targetSystem).collect(Collectors.toList());

			//lazy load attribute collection
			targetItemMetadatas.stream().forEach(targetMeta -> targetMeta.getTargetAttributeDefinitions().size());

			return targetItemMetadatas;
		});

	}

	@Override
	public List<CanonicalItem> prepareItemsForPublication(final CompositeTargetSystemPublication publication,
			final TargetItemMetadata targetItemMetaData, final List<CanonicalItem> canonicalItems)
	{

		// Only logs for a non-empty list; the grouping strategy is still called for empty input.
		if (CollectionUtils.isNotEmpty(canonicalItems))
		{
			logger.debug("Creating Target Items for type {} from {} Canonical Items in Pool {}", targetItemMetaData.getItemType(),
					canonicalItems.size(), publication.getPublicationAction().getPool().getPoolName());
		}

		// The returned list can differ from the input, and createTargetItems converts only the
		// returned list.
		return publicationGroupingStrategy.applyGroupings(canonicalItems,
				new TargetItemCreationContext(publication, targetItemMetaData));
	}

	private List<TargetItem> createItemsFrom(final List<CanonicalItem> items,
			final IgnoredCanonicalItems ignoredCanonicalItems, final TargetItemMetadata targetItemMetadata,
			final PublicationItemTypeGrouping typeGrouping, final CompositeTargetSystemPublication publication)
	{
		// With default REQUIRED propagation this joins the page transaction when one is active, so
		// the per-type work commits or rolls back with the page.
		final TransactionTemplate transaction = new TransactionTemplate(platformTransactionManager);
		return transaction.<List<TargetItem>> execute(st -> createTargetItems(items, ignoredCanonicalItems, targetItemMetadata,
				typeGrouping, publication));
	}

	private List<TargetItem> createTargetItems(final List<CanonicalItem> canonicalItems,
			final IgnoredCanonicalItems ignoredCanonicalItems, final TargetItemMetadata targetItemMetadata,
			final PublicationItemTypeGrouping typeGrouping, final CompositeTargetSystemPublication publication)
	{
		final List<CanonicalItem> groupedCanonicalItems = prepareItemsForPublication(publication, targetItemMetadata,
				canonicalItems);

		// Receives both the original page and the grouped result before conversion; the
		// accumulated items are later persisted as IGNORED.
		ignoredCanonicalItems.consolidateIgnoredItems(canonicalItems, groupedCanonicalItems);

		// Conversion below is sequential. Items for which the converter returns null produce no
		// target item and are dropped without being added to the ignored set.
		logger.debug("Before creating Target Items in single thread");

		//Convert all in single thread.
		final List<TargetItem> targetItems = groupedCanonicalItems.stream().map(
				item -> canonicalToTargetItemConverterService.convert(item, targetItemMetadata, typeGrouping, publication))
				.filter(Objects::nonNull).collect(Collectors.toList());

		logger.debug("After creating Target Items in single thread");

		return targetItems;
	}

	private void updateTargetSystemCanonicalItemCount(final CompositeTargetSystemPublication compositeTargetSystemPublication,
			final long count)
	{

		// The count is set on the passed object and persisted through the modification service
		// within one transaction.
		final TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);
		transactionTemplate.execute(new TransactionCallbackWithoutResult()
		{
			@Override
			protected void doInTransactionWithoutResult(final TransactionStatus transactionStatus)
			{
				compositeTargetSystemPublication.setCanonicalItemCount(count);
				publicationActionService.updateCompositeTargetSystemPublication(compositeTargetSystemPublication);
			}
		});
	}

	private Collection<CanonicalItemMetadata> getCanonicalItemMetadata()
	{
		final TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);
		return transactionTemplate.<Collection<CanonicalItemMetadata>>execute(transactionStatus -> {
			final List<CanonicalItemMetadata> metadata = canonicalItemMetadataService.findCanonicalItemMetadata();
			// Calling size() loads each metadata's target item types while the transaction is
			// open, because isCanonicalTypeForTargetSystem reads them after it has closed.
			metadata.forEach(type -> type.getTargetItemTypes().size());

			return metadata;
		});
	}

	private List<CanonicalItem> getLatestCanonicalItems(final PoolWorkingSet dataSet,
			final CompositeTargetSystemPublication publication, final String itemType)
	{
		final TransactionTemplate transactionTemplate = new TransactionTemplate(platformTransactionManager);
		final List<CanonicalItem> latestItems = transactionTemplate.<List<CanonicalItem>>execute(transactionStatus -> {
			// Requests only items with composition status SUCCESS or DELETED for this target
			// system.
			final List<CanonicalItem> itemList = dataSet.getNextCanonicalItemPage(itemType, publication.getTargetSystem(),
					CompositionStatusType.SUCCESS, CompositionStatusType.DELETED);
			logCanonicalItems(itemList);

			// Several items in a page may share an integration key. groupingBy makes one non-empty
			// group per key, and getLatestCanonicalItem reduces each group to one item. Example:
			// ids 5 and 9 under key A and 7 under key B give items 9 and 7, in no guaranteed
			// order.
			final Map<String, List<CanonicalItem>> groupedItems = itemList.stream()
					.collect(Collectors.groupingBy(CanonicalItem::getIntegrationKey));
			return groupedItems.values().stream().map(getLatestCanonicalItem()).collect(Collectors.toList());
		});

		return latestItems;
	}


	/**
	 * Returns Function to get latest canonical item out of the list of items for a given
	 * integration key.
	 *
	 * @return canonical item function
	 */
	private Function<List<CanonicalItem>, CanonicalItem> getLatestCanonicalItem()
	{

		// Sorting by id descending and taking the first returns the maximum id; here get() only
		// receives the non-empty groups made by groupingBy.
		return integrationKeyList -> integrationKeyList.stream()
				// Sort list of canonical items for specific integration key in reverse order by ID
				.sorted(Comparators.byLongFunction((LongFunction<CanonicalItem> & Serializable) item -> item.getId()).reversed())

				// and pick the first one having max id
				.findFirst().get();
	}

	protected void logCanonicalItems(final List<CanonicalItem> itemList)
	{
		// The guard skips building the joined id string unless trace logging is on.
		if (logger.isTraceEnabled())
		{

			logger.trace("Page of items for target item creation contains canonical items {}", StringUtils.join(
					itemList.stream().map(BaseDataItem::getId).toArray(),
					","));

		}
	}


	/**
	 * Spring's container rejects the bean if this property is not set, when required-annotation
	 * processing is enabled; the same holds for every setter below.
	 */
	@Required
	public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService)
	{
		this.canonicalItemMetadataService = canonicalItemMetadataService;
	}

	@Required
	public void setTargetItemRepository(final TargetItemRepository targetItemRepository)
	{
		this.targetItemRepository = targetItemRepository;
	}

	@Required
	public void setPublicationStatusService(final PublicationStatusService publicationStatusService)
	{
		this.publicationStatusService = publicationStatusService;
	}

	@Required
	public void setPublicationContext(final PublicationContext publicationContext)
	{
		this.publicationContext = publicationContext;
	}

	@Required
	public void setPlatformTransactionManager(final PlatformTransactionManager platformTransactionManager)
	{
		this.platformTransactionManager = platformTransactionManager;
	}

	@Required
	public void setPublicationGroupingStrategy(final PublicationGroupingStrategy publicationGroupingStrategy)
	{
		this.publicationGroupingStrategy = publicationGroupingStrategy;
	}

	@Required
	public void setCanonicalToTargetItemConverterService(
			final CanonicalToTargetItemConverterService canonicalToTargetItemConverterService)
	{
		this.canonicalToTargetItemConverterService = canonicalToTargetItemConverterService;
	}

	/**
	 * The bean property name is config, taken from this setter's name, not from the field.
	 */
	@Required
	public void setConfig(final DataHubExtendedConfigService datahubConfig)
	{
		this.datahubConfig = datahubConfig;
	}


	@Required
	public void setCanonicalDependencyResolver(final CanonicalMetadataDependencyResolver canonicalDependencyResolver)
	{
		this.canonicalDependencyResolver = canonicalDependencyResolver;
	}

	@Required
	public void setPublicationActionService(final TargetSystemPublicationModificationService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}

}
