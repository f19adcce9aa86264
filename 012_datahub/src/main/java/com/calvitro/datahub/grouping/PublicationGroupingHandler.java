package com.calvitro.datahub.grouping;

import com.calvitro.datahub.model.CanonicalItem;

import java.util.List;

/**
 * Turns a canonical item into the canonical items from which target items are created at publication, e.g. drops it
 * or splits it. Handlers run one after another by {@link #getOrder()}.
 */
public interface PublicationGroupingHandler
{
	/**
	 * @param item the canonical item
	 * @param context the publication and target item type being created
	 * @return the items to create target items from; empty to drop the item
	 */
	<T extends CanonicalItem> List<T> group(T item, TargetItemCreationContext context);

	/**
	 * @return {@code true} if this handler must process the given item; other items pass unchanged
	 */
	<T extends CanonicalItem> boolean isApplicable(T item, TargetItemCreationContext context);

	int getOrder();
}
