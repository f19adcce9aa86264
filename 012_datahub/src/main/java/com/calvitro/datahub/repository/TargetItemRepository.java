package com.calvitro.datahub.repository;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Collection;
import java.util.List;

/**
 * This interface represents a target item repository.
 */
public interface TargetItemRepository extends TargetItemBatchRepository
{
	/**
	 * @deprecated avoid usage of this method - it requires loading ALL data, it can have a big memory footprint and can cause
	 * 	performance bottlenecks.  Use {@link #findByPublication(String, TargetSystemPublication, DataHubPageable)} instead.
	 *
	 * Finds all target items of the specified {@code type} which were created as a result of the specified {@code publication}
	 * being applied.
	 *
	 * @param itemType the type of target item to return
	 * @param publication the publication to which the found target items should belong
	 * @return A list of {@code TargetItem} objects matching the specified parameters.  This list can be empty but is guaranteed
	 * 	to not be {@code null}.
	 */
	@Deprecated
	List<TargetItem> findByPublication(String itemType, final TargetSystemPublication publication);

	/**
	 * @deprecated avoid usage of this method - it requires loading ALL data, it can have a big memory footprint and can cause
	 *         performance bottlenecks. Use {@link #findByPublication(String, Collection, DataHubPageable)} or
	 *         {@link #findByPublication(String, TargetSystemPublication, DataHubPageable)}
	 *
	 *         Finds all target items of the specified {@code type} which were created as a result of the specified
	 *         collection of {@code publications} being applied.
	 *
	 * @param itemType     the type of target item to return
	 * @param publications the publications to which the found target items should belong
	 * @return A list of {@code TargetItem} objects matching the specified parameters. This list can be empty but is guaranteed to not
	 *         be {@code null}.
	 */
	@Deprecated
	List<TargetItem> findByPublication(String itemType, final Collection<? extends TargetSystemPublication> publications);

	/**
	 * @deprecated avoid usage of this method - it requires loading ALL data, it can have a big memory footprint and can cause
	 * 	performance bottlenecks.  Use {@link #findByPublication(String, TargetSystemPublication, DataHubIdBasedPageable)} instead.
	 *
	 * Finds all target items of the specified {@code type} which were created as a result of the specified {@code publication}
	 * being applied.
	 *
	 * @param itemType the type of target item to return
	 * @param publication the publication to which the found target items should belong
	 * @param dataHubPageable encapsulates the parameters of the pages to be fetched, this may dramatically change the
	 * 		method's behavior.
	 * @return A DataHubPage containing the list of target items matching the pageable parameters and a count of the total records
	 * 		existing matching target items.  The list of matching target items can be empty but is guaranteed to not be
	 * 		{@code null}.
	 */
	@Deprecated
	DataHubPage<TargetItem> findByPublication(String itemType, TargetSystemPublication publication, DataHubPageable dataHubPageable);

	/**
	 * @deprecated avoid usage of this method - it requires loading ALL data, it can have a big memory footprint and can cause
	 *         performance bottlenecks. Use {@link #findByPublication(String, Collection, DataHubPageable)} or
	 *         {@link #findByPublication(String, TargetSystemPublication, DataHubPageable)}
	 *
	 *         Finds all target items of the specified {@code type} which were created as a result of the specified collection of
	 *         {@code publications} being applied.
	 *
	 * @param itemType     the type of target item to return
	 * @param publications the publications to which the found target items should belong
	 * @param dataHubPageable encapsulates the parameters of the pages to be fetched, this may dramatically change the method's
	 *           behavior.
	 * @return A DataHubPage containing the list of target items matching the pageable parameters and a count of the total records
	 *         existing matching target items. The list of matching target items can be empty but is guaranteed to not be
	 *         {@code null}.
	 */
	@Deprecated
	DataHubPage<TargetItem> findByPublication(String itemType, Collection<? extends TargetSystemPublication> publications, DataHubPageable dataHubPageable);

	/**
	 * @deprecated - DO NOT USE THIS METHOD.  It is unnecessary and has no benefit in terms of memory/performance improvements
	 * 	beyond simply calling {@link #findByPublication(String, Collection, DataHubIdBasedPageable)}.
	 *
	 * Finds all target items of the specified {@code type} which were created as a result of the specified {@code publication}
	 * being applied.
	 *
	 * @param itemType the type of target item to return
	 * @param publication the publication to which the found target items should belong
	 * @param dataHubPageable encapsulates the parameters of the pages to be fetched, this may dramatically change the
	 * 		method's behavior.
	 * @return A DataHubIdBasedPage containing the list of target items matching the pageable parameters.  The list of
	 * 		matching target items can be empty but is guaranteed to not be {@code null}.
	 */
	@Deprecated
	DataHubPage<TargetItem> findByPublication(String itemType, TargetSystemPublication publication, DataHubIdBasedPageable dataHubPageable);

	/**
	 * @deprecated - DO NOT USE THIS METHOD.  It is unnecessary and has no benefit in terms of memory/performance improvements
	 *         beyond simply calling {@link #findByPublication(String, Collection, DataHubIdBasedPageable)}.
	 *
	 *         Finds all target items of the specified {@code type} which were created as a result of the specified collection of
	 *         {@code publications} being applied.
	 *
	 * @param itemType     the type of target item to return
	 * @param publications the publications to which the found target items should belong
	 * @param dataHubPageable encapsulates the parameters of the pages to be fetched, this may dramatically change the method's
	 *           behavior.
	 * @return A DataHubIdBasedPage containing the list of target items matching the pageable parameters. The list of matching
	 *         target items can be empty but is guaranteed to not be {@code null}.
	 */
	@Deprecated
	DataHubPage<TargetItem> findByPublication(String itemType, Collection<? extends TargetSystemPublication> publications, DataHubIdBasedPageable dataHubPageable);

	/**
	 * Finds all target items of the specified {@code type} which were created as a result of the specified {@code publication}
	 * being applied.
	 *
	 * @param itemType the type of target item to return
	 * @param publication the publication to which the found target items should belong
	 * @param dataHubIdBasedPageable encapsulates the parameters of the pages to be fetched, this may dramatically change the
	 * 		method's behavior.
	 * @return A list of target items matching the pageable parameters.  The list of matching target items can be empty but is
	 * 		guaranteed to not be {@code null}.
	 */
	List<TargetItem> findTargetItemsByPublication(String itemType, TargetSystemPublication publication, DataHubIdBasedPageable dataHubIdBasedPageable);

	/**
	 * Finds all target items of the specified {@code type} which were created as a result of the specified collection of
	 * {@code publications} being applied.
	 *
	 * @param itemType     the type of target item to return
	 * @param publications the publications to which the found target items should belong
	 * @param dataHubIdBasedPageable encapsulates the parameters of the pages to be fetched, this may dramatically
	 *           change the method's behavior.
	 * @return A list of target items matching the pageable parameters. The list of matching target items can be empty but
	 *         is guaranteed to not be {@code null}.
	 */
	List<TargetItem> findTargetItemsByPublication(String itemType, Collection<? extends TargetSystemPublication> publications,
			DataHubIdBasedPageable dataHubIdBasedPageable);

	/**
	 * Save the passed in target item
	 *
	 * @param targetItem target item to be persisted
	 * @return the persisted target item
	 */
    TargetItem save(final TargetItem targetItem);
}
