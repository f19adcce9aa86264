package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.CanonicalItemMetadataEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing CanonicalItemMetadata objects.
 */
public interface CanonicalItemMetadataJpaRepository extends YJpaRepository<CanonicalItemMetadataEntity> {
}
