package com.calvitro.datahub.repository.caching;

import com.calvitro.datahub.model.CanonicalItem;

import java.util.List;
import java.util.function.Consumer;

/**
 * Abstracts cache of composed items within the context of their publications.
 * <p/>
 * This cache is designed to work in two phases:
 * <ol>
 *     <li>Composition cache - phase where composed items are stored into cache</li>
 *     <li>Publication cache - phase where target items are created from the cached composed items</li>
 * </ol>
 */
public interface CanonicalItemCache
{
	/**
	 * Insert a list of composed items.
	 * @param items list of composed items
	 */
	void addItems(List<CanonicalItem> items);

	/**
	 * A notification that composition phase is complete and no new items will be added.
	 * @param poolId pool, for which composition is completed
	 */
	void completeCompositionCache(long poolId);

	/**
	 * Checks if composition cache is empty.
	 * @param poolId pool being checked
	 * @return {@code true} if there are no composition items in cache, {@code false} otherwise.
	 */
	boolean isCompositionCacheEmpty(long poolId);

	/**
	 * Check if publication phase is done and cache is empty.
	 * @param poolId pool being checked
	 * @return {@code true} if publication cache is empty, {@code false} otherwise.
	 */
	boolean isPublicationCacheEmpty(long poolId);

	/**
	 * Register a callback that should be invoked when composition cache is empty.
	 * @param poolId pool of interest
	 * @param callback callback to be invoked
	 */
	void registerCompositionCacheEmptyCallback(long poolId, Consumer<Long> callback);

	/**
	 * Notification that target item creation is started.
	 * @param poolId pool, for which target items are created
	 */
	void startPublicationCache(long poolId);

	/**
	 * Notification that publication phase is completed and cache can be cleared.
	 * @param poolId pool, for which target items were created
	 */
	void completePublicationCache(long poolId);

	/**
	 * Get list of composed items for a given pool and item type.
	 *
	 * @param poolId pool id for which to retrieve items
	 * @param itemType composed item type
	 * @return list of composed items
	 */
	List<CanonicalItem> getItems(long poolId, String itemType);
}
