/*
 * Creates, finds, merges and deletes canonical items in a data pool, and records their publication
 * status per target system, leaving storage to repositories and integration-key rules to the key
 * generator. Lookups check their arguments with Preconditions, then hand the repository a status
 * filter, usually SUCCESS only; the typed overloads use the class's simple name as the type code
 * and cast the result unchecked. Merging gathers stored SUCCESS items that share the composed
 * item's pool, integration key and type, builds a fresh copy whose fields combine all of them, and
 * marks every input ARCHIVED. Deleting adds a DELETED copy of each SUCCESS item, archives the
 * original and clears its publication retry entries. Each collaborator and the page size come in
 * through setters marked required, which must all be called before any other method.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calvitro.datahub.composition.impl.CompositionMergeHelper;
import com.calvitro.datahub.composition.key.IntegrationKeyGenerator;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.filter.CanonicalItemFilter;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.PublicationRetryRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.CanonicalItemMergeResult;
import com.calvitro.datahub.service.CanonicalItemMetadataService;
import com.calvitro.datahub.service.CanonicalItemModificationService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of Canonical Item Service.
 */
public class DefaultCanonicalItemService implements CanonicalItemModificationService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultCanonicalItemService.class);

	private CanonicalItemRepository canonicalItemRepository;
	private CanonicalItemMetadataService canonicalItemMetadataService;
	private CanonicalItemPublicationStatusRepository publicationStatusRepository;
	private PublicationRetryRepository publicationRetryRepository;
	private IntegrationKeyGenerator integrationKeyGenerator;
	/**
	 * Number of items fetched per page by deleteAll; it is passed to
	 * DefaultDataHubPageRequest.firstPage as it is.
	 */
	private int pageSize;

	/**
	 * Returns the copy made by newCanonicalItem(CanonicalItem), cast to T; the cast is unchecked,
	 * so a type mismatch shows up as a ClassCastException where the caller uses the result.
	 */
	public <T extends CanonicalItem> T newCanonicalItem(final T canonicalItem, final Class<T> itemClass)
	{
		return (T) newCanonicalItem(canonicalItem);
	}

	@Override
	public CanonicalItem updateItem(final CanonicalItem item)
	{
		// Saves the item as given and returns whatever the repository returns.
		return canonicalItemRepository.save(item);
	}

	@Override
	public List<CanonicalItem> findNonPublished(final DataHubPool pool)
	{
		Preconditions.checkArgument(pool != null, "pool cannot be null");

		// Only SUCCESS items are given to the repository as the filter; the repository decides
		// what counts as non-published among them.
		final CompositionStatusType[] statusTypes = new CompositionStatusType[]
			{ CompositionStatusType.SUCCESS };
		return canonicalItemRepository.findNonPublished(pool,
			CanonicalItemFilter.filter().withStatuses(statusTypes).build());

	}

	/**
	 * The copy gets the type, pool, integration key, status detail and a new HashMap of the
	 * fields, so putting or removing fields on the copy leaves the original's map alone, though
	 * the field values themselves are shared. Status and composition action keep whatever
	 * CanonicalItem.instantiate gives them; mergeItems and setupItemsForDelete set the status
	 * afterwards.
	 */
	public CanonicalItem newCanonicalItem(final CanonicalItem canonicalItem)
	{
		final CanonicalItem newItem = CanonicalItem.instantiate(canonicalItem.getType());
		newItem.setDataPool(canonicalItem.getDataPool());
		newItem.setIntegrationKey(canonicalItem.getIntegrationKey());
		newItem.setCompositionStatusDetail(canonicalItem.getCompositionStatusDetail());
		newItem.setFields(Maps.newHashMap(canonicalItem.getFields()));
		return newItem;
	}

	public List<? extends CanonicalItem> findCanonicalItems(final DataHubPool pool, final String typeCode)
	{
		Preconditions.checkArgument(pool != null, "pool cannot be null");
		Preconditions.checkArgument(typeCode != null, "typeCode cannot be null");
		return canonicalItemRepository.findByPoolAndClassTypeOrdered(pool, typeCode);
	}

	public <T extends CanonicalItem> DataHubPage<T> findCanonicalItems(final DataHubPool pool, final Class<T> itemClass,
			final DataHubIdBasedPageable pageRequest, final CompositionStatusType... statuses)
	{
		Preconditions.checkArgument(itemClass != null, "itemClass cannot be null");
		// The type code is the class's simple name; the double cast drops the generic type so a
		// page of CanonicalItem can be returned as DataHubPage<T>, unchecked.
		return (DataHubPage<T>) (DataHubPage) findCanonicalItems(pool, itemClass.getSimpleName(), pageRequest, statuses);
	}

	/**
	 * Finds Canonical Item based on item type. As a result returns DataHub page.
	 */
	public DataHubPage<CanonicalItem> findCanonicalItems(final DataHubPool pool, final String itemType,
			final DataHubIdBasedPageable pageRequest, final CompositionStatusType... statuses)
	{
		Preconditions.checkArgument(pool != null, "pool cannot be null");
		// statuses is varargs, so a call with no statuses passes an empty array and gets past this
		// check; only an explicit null fails it.
		Preconditions.checkArgument(statuses != null, "status cannot be null");
		Preconditions.checkArgument(pageRequest != null, "pageRequest cannot be null");
		Preconditions.checkArgument(itemType != null, "itemClass cannot be null");
		return canonicalItemRepository.findInPool(itemType, pool, pageRequest,
			CanonicalItemFilter.filter().withStatuses(statuses).build());
	}

	public DataHubPage<CanonicalItem> findComposedCanonicalItems(final DataHubPool pool, final String itemType,
			final DataHubIdBasedPageable pageRequest, final CompositionStatusType... statuses)
	{
		// Only pageRequest is checked; pool, itemType and statuses go to the repository as they
		// are, with an empty composition action.
		Preconditions.checkArgument(pageRequest != null, "pageRequest cannot be null");
		return canonicalItemRepository.findComposedItems(itemType, pool, pageRequest, Optional.empty(), statuses);
	}

	@Override
	public DataHubPage<CanonicalItem> findComposedCanonicalItems(final DataHubPool pool, final String itemType,
			final DataHubIdBasedPageable pageRequest, final Optional<CompositionAction> latestAvailableCompositionAction,
			final CompositionStatusType... statuses)
	{
		Preconditions.checkArgument(pageRequest != null, "pageRequest cannot be null");
		return canonicalItemRepository.findComposedItems(itemType, pool, pageRequest, latestAvailableCompositionAction, statuses);
	}

	/**
	 * Responsible for calculation of the integration key for the given item of the given type.
	 *
	 * @param itemType
	 *           item's type.
	 * @param item
	 *           item to calculate integration key for.
	 * @return the integration key calculated by the {@link IntegrationKeyGenerator}.
	 * @deprecated The rules of integration key generation have been extracted into {@link IntegrationKeyGenerator}.
	 */
	@Deprecated
	public String calculateIntegrationKey(final String itemType, final CanonicalItem item)
	{
		// Delegates to the generator; kept only for callers of the deprecated method.
		return integrationKeyGenerator.calculateIntegrationKey(itemType, item);
	}

	public <T extends CanonicalItem> Collection<T> findItemsByIntegrationKey(final Class<T> typeClass, final String key,
			final DataHubPool pool)
	{
		// The type code is the class's simple name, and the cast to Collection<T> is unchecked.
		return (Collection<T>) findItemsByIntegrationKey(typeClass.getSimpleName(), key, pool);
	}

	public Collection<? extends CanonicalItem> findItemsByIntegrationKey(final String typeCode, final String key,
			final DataHubPool pool)
	{
		Preconditions.checkArgument(typeCode != null, "typeCode cannot be null");
		Preconditions.checkArgument(key != null, "integrationKey cannot be null");
		Preconditions.checkArgument(pool != null, "pool cannot be null");
		// The type check comes after the null checks, so a null type code fails with its own
		// message.
		Preconditions.checkArgument(CanonicalItem.isValidType(typeCode), typeCode + " is not a valid canonical type");
		return canonicalItemRepository.findByPoolAndIntegrationKey(pool, key, typeCode);
	}

	public <T extends CanonicalItem> T findLatestValidItem(final Class<T> typeClass, final String key, final DataHubPool pool)
	{
		return (T) findLatestValidItem(typeClass.getSimpleName(), key, pool);
	}

	/**
	 * Returns loaded item. If there's more than one existing item with the given integration key and pool, which have
	 * been successfully activated, the first one is returned.
	 *
	 * @param typeCode
	 *           canonical item type code
	 *
	 * @see CanonicalItem#getStatus() for the definition of "valid" item
	 */
	@Override
	public CanonicalItem findLatestValidItem(final String typeCode, final String key, final DataHubPool pool)
	{
		// Unlike the collection lookup, key and pool are not checked here; the repository is asked
		// for a single SUCCESS item.
		Preconditions.checkArgument(CanonicalItem.isValidType(typeCode), typeCode + " is not a valid canonical type");
		return canonicalItemRepository.findOneByPoolAndIntegrationKey(pool, key, typeCode, CompositionStatusType.SUCCESS);
	}

	public <T extends CanonicalItem> T findLatestValidItem(final Class<T> typeClass, final Map<String, ?> keyFields,
			final DataHubPool pool)
	{
		return (T) findLatestValidItem(typeClass.getSimpleName(), keyFields, pool);
	}

	/**
	 * Returns loaded item. If there's more than one existing item with the given key and pool, which have been
	 * successfully activated, the first one is returned.
	 * <p>
	 * If {@code keyFields} contain an explicit integration key, then it will be used to locate a matching item.
	 * Yet, if {@code keyFields} does not contain one, then the integration key will be calculated based on the type
	 * definition of the canonical item class.
	 * </p>
	 *
	 * @param type
	 *           canonical item type to find
	 * @param keyFields
	 *           an explicit integration key or a set of attributes used to calculate the integration key
	 * @return loaded item or {@code null} if it's not found
	 *
	 * @see CanonicalItem#getStatus() for the definition of "valid" item
	 */
	@Override
	public CanonicalItem findLatestValidItem(final String type, final Map<String, ?> keyFields, final DataHubPool pool)
	{
		// Reads the explicit key without changing the caller's map. The value must be a String,
		// or the cast fails.
		String key = (String) keyFields.get("integrationKey");
		// With no explicit key, the key is derived from primary-key attributes. For example, if
		// the type's primary attributes are code and catalog, {code: A, catalog: X} yields a
		// computed key, while {code: A} makes findKeyAttributesIn return null, so key stays null
		// and the method returns null without asking the repository.
		if (key == null)
		{
			final Map<String, ?> primaryKeyAttributes = findKeyAttributesIn(keyFields, type);
			// A type with no primary-key definitions gives an empty map (0 of 0 found), which is
			// also skipped, so such a lookup returns null.
			if (!(primaryKeyAttributes == null || primaryKeyAttributes.isEmpty()))
			{
				key = calculateIntegrationKey(type, primaryKeyAttributes);
			}
		}
		if (key != null)
		{
			return canonicalItemRepository.findOneByPoolAndIntegrationKey(pool, key, type, CompositionStatusType.SUCCESS);
		}

		return null;
	}

	/**
	 * Overridable; findLatestValidItem with a key map and deleteByPrimaryKey both compute keys
	 * through this method, so an override changes both.
	 */
	protected String calculateIntegrationKey(final String typeCode, final Map<String, ?> keyAttributes)
	{
		return integrationKeyGenerator.calculateIntegrationKey(typeCode, keyAttributes);
	}

	/**
	 * Extracts all the primary key attributes and their values from the given collection of attributes that may belong to
	 * an item of {@code type}.
	 *
	 * @param attributes
	 *           attributes to check for required primary key attributes
	 * @param type
	 *           an item type the attributes may belong to
	 */
	protected Map<String, ?> findKeyAttributesIn(final Map<String, ?> attributes, final String type)
	{
		final Map<String, Object> keyAttributes = new HashMap<>();

		// The loop below expects the metadata service to return a list, not null.
		final List<CanonicalAttributeModelDefinition> primaryAttrDefinitions = canonicalItemMetadataService
				.findPrimaryKeyAttributeDefinitions(type);

		for (final CanonicalAttributeModelDefinition def : primaryAttrDefinitions)
		{
			final Object value = attributes.get(def.getAttributeName());
			// A null value counts as absent, just like a missing entry.
			if (value != null)
			{
				keyAttributes.put(def.getAttributeName(), value);
			}
		}

		// All or nothing: the map is returned only when every primary-key attribute has a non-null
		// value. For example, with 3 definitions and 2 values found, the sizes differ and null is
		// returned.
		return (keyAttributes.size() == primaryAttrDefinitions.size()) ? keyAttributes : null; // NOSONAR
	}

	/**
	 * Returns the first SUCCESS item in list order, or null if there is none. The assertion runs
	 * only when JVM assertions are enabled; otherwise a null list fails in the ArrayList copy.
	 */
	protected <T extends CanonicalItem> T extractSuccessfulItem(final List<T> items)
	{
		assert items != null : "The item repository should never return null for items";

		final List<T> validItems = filterOutInvalidItems(items);
		return validItems.isEmpty() ? null : validItems.get(0); // NOSONAR
	}

	protected <T extends CanonicalItem> List<T> filterOutInvalidItems(final List<T> items)
	{
		// Works on a copy, so the caller's list, which may be unmodifiable, is left as it was.
		// Removing through the iterator avoids ConcurrentModificationException.
		final ArrayList<T> modifiableCopy = new ArrayList<>(items);
		final Iterator<T> it = modifiableCopy.iterator();
		while (it.hasNext())
		{
			if (isInvalid(it.next()))
			{
				it.remove();
			}
		}
		return modifiableCopy;
	}

	@Override
	public CanonicalItemMergeResult merge(final CanonicalItem composedItem, final Optional<CompositionAction> compositionAction)
	{
		Preconditions.checkArgument(composedItem != null, "Parameter item cannot be null");

		// Stored SUCCESS items with the same pool, integration key and type count as duplicates of
		// the composed item.
		final List<CanonicalItem> duplicateItems = canonicalItemRepository.findByPoolAndIntegrationKey(
				composedItem.getDataPool(), composedItem.getIntegrationKey(), composedItem.getType(),
				CompositionStatusType.SUCCESS);

		if (!CollectionUtils.isEmpty(duplicateItems))
		{
			// A DELETED composed item is not merged: the first duplicate is archived and the
			// composed item becomes the DELETED entry; any other duplicates are left as they are.
			if (CompositionStatusType.DELETED.equals(composedItem.getStatus()))
			{
				return setupItemsForDelete(composedItem, duplicateItems.get(0));
			}

			final CanonicalItem mergedCanonicalItem = mergeItems(composedItem, duplicateItems, compositionAction);

			// The duplicates are collected into a new list for the result.
			return new CanonicalItemMergeResult.Builder(composedItem, mergedCanonicalItem,
					duplicateItems.stream().collect(Collectors.toList())).build();
		}

		// With no stored match, the composed item itself becomes the result after passing through
		// CompositionMergeHelper.removeEmptyStringFromCollections.
		return new CanonicalItemMergeResult.Builder(CompositionMergeHelper.removeEmptyStringFromCollections(composedItem))
				.build();
	}

	@Override
	@Deprecated
	public <T extends CanonicalItem> T merge(final List<T> workingSetItems,
			final Optional<CompositionAction> currentCompositionAction)
	{
		// Null or empty input gives null. A single item is returned as it is: it is not copied or
		// archived, and its retry entries stay.
		if (CollectionUtils.isEmpty(workingSetItems))
		{
			return null;
		}
		if (workingSetItems.size() == 1)
		{
			return workingSetItems.iterator().next();
		}

		return mergeItems(workingSetItems, currentCompositionAction.orElse(null));
	}

	protected CanonicalItem mergeItems(final CanonicalItem composedItem, final List<CanonicalItem> duplicateItems,
			final Optional<CompositionAction> compositionAction)
	{
		// The composed item goes first so that mergeItems treats it as index 0 and copies its
		// type, pool, key and status detail into the merged item.
		final List<CanonicalItem> itemsToMerge = Lists.newArrayList(composedItem);
		itemsToMerge.addAll(duplicateItems);

		return mergeItems(itemsToMerge, compositionAction.orElse(null));
	}

	protected <T extends CanonicalItem> T mergeItems(final List<T> workingSetItems, final CompositionAction compositionAction)
	{
		// The assertion runs only with assertions enabled; otherwise an empty list fails at get(0)
		// with IndexOutOfBoundsException.
		assert CollectionUtils.isNotEmpty(workingSetItems);

		final CanonicalItem composedItem = workingSetItems.get(0);
		final CanonicalItem mergedItem = newCanonicalItem(composedItem);

		// The action is null when the caller's Optional was empty.
		mergedItem.setCompositionAction(compositionAction);
		mergedItem.setStatus(CompositionStatusType.SUCCESS);

		// Every attribute name present on any of the items is merged, so an attribute the composed
		// item's raw type does not fill keeps its stored value. Every name must have an attribute
		// definition, or Optional.get() throws.
		workingSetItems.stream().flatMap(item -> item.getFields().keySet().stream()).distinct()
		.forEach(
				attrName -> mergedItem.setField(attrName,
						CompositionMergeHelper.getMergedAttributeValue(workingSetItems,
								mergedItem.getAttributeDefinition(attrName).get())));
		// Statuses change only on the objects in memory and nothing is saved here; retry entries
		// are then removed for every input item, the composed one included.
		workingSetItems.forEach(i -> i.setStatus(CompositionStatusType.ARCHIVED));
		publicationRetryRepository.removeCanonicalItemPublicationRetryEntries(workingSetItems);

		return (T) mergedItem;
	}


	@Override
	public void setCompositionStatus(final List<? extends CanonicalItem> items, final CompositionStatusType status)
	{
		Preconditions.checkArgument(items != null, "Items must be provided for status change");

		// Unchecked cast for the repository's bulk status update; an empty list passes the check.
		canonicalItemRepository.updateCompositionItemListStatus((List<CanonicalItem>) items, status);
	}

	@Override
	public CanonicalItemPublicationStatus setTargetSystemPublicationStatus(final CanonicalItem item,
			final TargetSystemPublication publication, final CanonicalItemPublicationStatusType status,
			final CanonicalItemPublicationStatusDetail statusDetail, final Set<DataHubPublicationError> publicationErrors)
	{
		// Upsert: there is one status record per item and publication, created on first use and
		// updated after that.
		CanonicalItemPublicationStatus publicationStatus = publicationStatusRepository.findByItemAndPublication(item, publication);
		if (publicationStatus == null)
		{
			// The status detail is stored by its enum name; null stays null.
			publicationStatus = publicationStatusRepository.createNew(item, publication, status,
					statusDetail != null ? statusDetail.name() : null, publicationErrors);
		}
		else
		{
			publicationStatus.setStatus(status);
			publicationStatus.setStatusDetail(statusDetail != null ? statusDetail.name() : null);
			// New errors are linked back to the status and appended, and existing errors are kept,
			// so repeated calls add up. A null or empty set leaves the error list unchanged.
			if (CollectionUtils.isNotEmpty(publicationErrors))
			{
				for (final DataHubPublicationError error : publicationErrors)
				{
					error.setCanonicalItemPublicationStatus(publicationStatus);
				}
				publicationStatus.getPublicationErrors().addAll(publicationErrors);
			}
		}
		// Both the new and the updated record are saved, and the saved instance is returned.
		return publicationStatusRepository.save(publicationStatus);
	}

	@Override
	public int deleteByIntegrationKey(final String typeCode, final String integrationKey, final DataHubPool pool)
	{
		Preconditions.checkArgument(StringUtils.isNotEmpty(typeCode), "Type code must not be empty.");
		Preconditions.checkArgument(StringUtils.isNotEmpty(integrationKey), "Integration key must not be empty.");
		Preconditions.checkArgument(pool != null, "Data Hub Pool must not be null.");
		Preconditions.checkArgument(CanonicalItem.isValidType(typeCode));

		int cnt = 0;
		// The lookup repeats the argument checks. Only SUCCESS items are deleted, so the returned
		// count can be smaller than the number of items found for the key.
		final Collection<? extends CanonicalItem> allItems = findItemsByIntegrationKey(typeCode, integrationKey, pool);
		for (final CanonicalItem item : allItems)
		{
			if (item.getStatus().equals(CompositionStatusType.SUCCESS))
			{
				deleteCanonicalItem(item);
				cnt++;
				logger.debug("Deleted a canonical item {} in {} pool", integrationKey, pool.getPoolName());
			}
		}
		return cnt;
	}

	@Override
	public int deleteByPrimaryKey(final String typeCode, final Map<String, ?> key, final DataHubPool pool)
	{
		// The key is computed from the map; a null or empty result is rejected by the precondition
		// in deleteByIntegrationKey.
		final String intKey = calculateIntegrationKey(typeCode, key);
		return deleteByIntegrationKey(typeCode, intKey, pool);
	}

	@Override
	public int deleteAll(final String canonicalType, final DataHubPool pool)
	{
		final CanonicalItemFilter successCanonicalItemStatusFilter = CanonicalItemFilter.filter()
				.withStatuses(new CompositionStatusType[]
						{ CompositionStatusType.SUCCESS }).build();
		int itemsDeleted = 0;

		// Walks SUCCESS items page by page until an empty page comes back, adding each page's size
		// to the count. For example, with a page size of 100 and 250 items, pages of 100, 100 and
		// 50 give 250. Each deleted item is archived, and its replacement copy is DELETED, so it
		// does not match this filter.
		DataHubPage<CanonicalItem> page = canonicalItemRepository.findInPool(canonicalType, pool,
				DefaultDataHubPageRequest.firstPage(pageSize), successCanonicalItemStatusFilter);
		while (!page.isEmpty())
		{
			final List<? extends CanonicalItem> itemsToDelete = page.getContent();
			itemsDeleted += itemsToDelete.size();

			itemsToDelete.stream().forEach(this::deleteCanonicalItem);

			page = canonicalItemRepository.findInPool(canonicalType, pool,
					DefaultDataHubPageRequest.nextPageFor(page), successCanonicalItemStatusFilter);
		}

		return itemsDeleted;
	}

	protected <T extends CanonicalItem> void deleteCanonicalItem(final T canonicalItem)
	{
		// Saves the DELETED copy first, then the archived original, then clears the original's
		// publication retry entries.
		final CanonicalItemMergeResult result = setupItemsForDelete(canonicalItem);
		result.getItemsToInsert().forEach(canonicalItemRepository::save);
		result.getItemsToUpdate().forEach(canonicalItemRepository::save);

		publicationRetryRepository.removeCanonicalItemPublicationRetryEntries(Collections.singletonList(canonicalItem));
	}

	protected <T extends CanonicalItem> CanonicalItemMergeResult setupItemsForDelete(final T existingItem)
	{
		return setupItemsForDelete(newCanonicalItem(existingItem), existingItem);
	}

	/**
	 * Changes the status of both arguments in place; the result lists the composed item and marks
	 * the existing item for update.
	 */
	protected <T extends CanonicalItem> CanonicalItemMergeResult setupItemsForDelete(final T composedItem, final T existingItem)
	{
		composedItem.setStatus(CompositionStatusType.DELETED);
		existingItem.setStatus(CompositionStatusType.ARCHIVED);

		return new CanonicalItemMergeResult.Builder(composedItem).addItemToUpdate(existingItem).build();
	}

	/**
	 * Returns the canonical item with the given id.
	 *
	 * @param itemId
	 *           canonical item id
	 *
	 * @return canonical item with the given id
	 */
	@Override
	public <T extends CanonicalItem> T getCanonicalItem(final Long itemId)
	{
		// Unchecked cast; the id goes to the repository without a check.
		return (T) canonicalItemRepository.findCanonicalItem(itemId);
	}

	@Deprecated
	public String calculateIntegrationKeyFromRawItem(final String canonicalType, final RawItem rawItem)
	{
		// Delegates to the generator; kept only for callers of the deprecated method.
		return integrationKeyGenerator.calculateIntegrationKeyFromRawItem(canonicalType, rawItem);
	}

	protected boolean isInvalid(final CanonicalItem item)
	{
		final CompositionStatusType status = item.getStatus();
		assert status != null : "Item status should never be null";

		// Any status other than SUCCESS, including ARCHIVED and DELETED, counts as invalid. The
		// assertion runs only when assertions are enabled.
		return status != CompositionStatusType.SUCCESS;
	}

	protected CanonicalItemRepository getCanonicalItemRepository()
	{
		return canonicalItemRepository;
	}

	protected CanonicalItemMetadataService getCanonicalItemMetadataService()
	{
		return canonicalItemMetadataService;
	}

	protected CanonicalItemPublicationStatusRepository getPublicationStatusRepository()
	{
		return publicationStatusRepository;
	}

	/**
	 * Each of these required setters must be called before use; until then, the methods that use
	 * the field get null, or a page size of 0.
	 */
	@Required
	public void setCanonicalItemRepository(final CanonicalItemRepository canonicalItemRepository)
	{
		this.canonicalItemRepository = canonicalItemRepository;
	}

	@Required
	public void setCanonicalItemMetadataService(final CanonicalItemMetadataService canonicalItemMetadataService)
	{
		this.canonicalItemMetadataService = canonicalItemMetadataService;
	}

	@Required
	public void setPublicationStatusRepository(final CanonicalItemPublicationStatusRepository publicationStatusRepository)
	{
		this.publicationStatusRepository = publicationStatusRepository;
	}

	@Required
	public void setPublicationRetryRepository(final PublicationRetryRepository publicationRetryRepository)
	{
		this.publicationRetryRepository = publicationRetryRepository;
	}

	@Required
	public void setIntegrationKeyGenerator(final IntegrationKeyGenerator integrationKeyGenerator)
	{
		this.integrationKeyGenerator = integrationKeyGenerator;
	}

	@Required
	public void setPageSize(final int pageSize)
	{
		this.pageSize = pageSize;
	}
}
