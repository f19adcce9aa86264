package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.TargetItemMetadataEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing TargetItemMetadata objects.
 */
public interface TargetItemMetadataJpaRepository extends YJpaRepository<TargetItemMetadataEntity> {
}
