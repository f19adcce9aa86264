package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;

/**
 * Repository for management of target item metadata - {@link TargetItemMetadata}.
 */
public interface TargetItemMetadataRepository extends GenericRepository<TargetItemMetadata>
{
	/**
	 * Finds TargetItemMetadata by the target system definition where it is defined and the target item type.
	 *
	 * @param targetSystem the target system where target item type is defined
	 * @param type the target item type
	 * @return target item metadata
	 */
	TargetItemMetadata findByTypeAndTargetSystem(TargetSystem targetSystem, String type);

	/**
	 * Create an empty (instantiates a new one with createTime and lastUpdateTime set to current time) target item metadata.
	 *
	 * @return a new target item metadata
	 */
	@Override
	TargetItemMetadata createNew();
}
