package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.RawItemMetadata;

/**
 * Raw Item Metadata repository.
 */
public interface RawItemMetadataRepository extends GenericRepository<RawItemMetadata>
{
	/**
	 * Finds RawItemMetadata object by type
	 *
	 * @param rawItemType the raw item type
	 * @return the metadata
	 */
	public RawItemMetadata findByType(String rawItemType);
}
