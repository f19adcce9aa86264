package com.calvitro.datahub.service.publication;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.model.TargetSystemItemKey;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Collects, per publication, the locales and last processed ids of the target items created for it.
 */
public interface PublicationContext
{
	/**
	 * Adds target items created for one publication to its context.
	 */
	void addToContext(List<TargetItem> targetItems);

	/**
	 * Returns the locales collected for the item type and publication of the key.
	 */
	Set<Locale> getLocales(TargetSystemItemKey itemTypeKey);

	/**
	 * Returns the last processed ids collected for the item type and publication of the key.
	 */
	List<Long> getLastProcessedIds(TargetSystemItemKey itemTypeKey);
}
