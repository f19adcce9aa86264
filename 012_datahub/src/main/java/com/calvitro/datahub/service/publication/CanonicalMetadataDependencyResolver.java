package com.calvitro.datahub.service.publication;

import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.service.impl.PublicationItemTypeGrouping;

import java.util.Collection;
import java.util.List;

/**
 * Resolves the dependencies between canonical metadata taking into account the sub-publication id for each canonical item.
 */
public interface CanonicalMetadataDependencyResolver
{
	/**
	 * Orders the given collection of canonical metadata by their refs, taking into account the sub-publication ids for
	 * each canonical item.
	 *
	 * @param canonicalMetadata the canonical metadata items to order
	 * @param grouping the canonical canonical item metadata grouping for a target system
	 * @return the ordered list of canonical metadata items
	 */
	List<CanonicalItemMetadata> orderCanonicalMetadataBySubPub(Collection<CanonicalItemMetadata> canonicalMetadata,
	                                                           PublicationItemTypeGrouping grouping);
}
