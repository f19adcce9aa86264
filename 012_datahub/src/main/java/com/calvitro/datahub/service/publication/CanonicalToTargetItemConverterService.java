package com.calvitro.datahub.service.publication;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.service.impl.PublicationItemTypeGrouping;

/**
 * Used to convert Canonical Items to Target Items.
 */
public interface CanonicalToTargetItemConverterService
{
	/**
	 * Converts canonical item to target item for given parameters and returns converted item
	 *
	 * @param canonicalItem
	 *           {@link CanonicalItem} to convert
	 * @param targetItemMeta
	 *           {@link TargetItemMetadata} to be used
	 * @param grouping
	 *           {@link PublicationItemTypeGrouping} to be used
	 * @param targetSystemPublication
	 *           {@link CompositeTargetSystemPublication} to be used
	 * @return converted {@link TargetItem}
	 */
	TargetItem convert(final CanonicalItem canonicalItem, final TargetItemMetadata targetItemMeta,
	                   final PublicationItemTypeGrouping grouping, final CompositeTargetSystemPublication targetSystemPublication);
}
