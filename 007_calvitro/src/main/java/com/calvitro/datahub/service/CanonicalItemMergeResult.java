package com.calvitro.datahub.service;

import com.calvitro.datahub.model.CanonicalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of merging a composed canonical item with its stored versions: the items to insert and the stored items to
 * update.
 */
public final class CanonicalItemMergeResult
{
	private final List<CanonicalItem> itemsToInsert;
	private final List<CanonicalItem> itemsToUpdate;

	private CanonicalItemMergeResult(final Builder builder)
	{
		itemsToInsert = builder.itemsToInsert;
		itemsToUpdate = builder.itemsToUpdate;
	}

	public List<CanonicalItem> getItemsToInsert()
	{
		return itemsToInsert;
	}

	public List<CanonicalItem> getItemsToUpdate()
	{
		return itemsToUpdate;
	}

	/**
	 * Builds a {@link CanonicalItemMergeResult}.
	 */
	public static class Builder
	{
		private final List<CanonicalItem> itemsToInsert = new ArrayList<>();
		private final List<CanonicalItem> itemsToUpdate = new ArrayList<>();

		/**
		 * A result inserting the given item.
		 */
		public Builder(final CanonicalItem itemToInsert)
		{
			itemsToInsert.add(itemToInsert);
		}

		/**
		 * A result inserting the composed item and the item merged from it, and updating the stored duplicates.
		 */
		public Builder(final CanonicalItem composedItem, final CanonicalItem mergedItem, final List<CanonicalItem> duplicateItems)
		{
			this(composedItem);
			itemsToInsert.add(mergedItem);
			itemsToUpdate.addAll(duplicateItems);
		}

		public Builder addItemToUpdate(final CanonicalItem item)
		{
			itemsToUpdate.add(item);
			return this;
		}

		public CanonicalItemMergeResult build()
		{
			return new CanonicalItemMergeResult(this);
		}
	}
}
