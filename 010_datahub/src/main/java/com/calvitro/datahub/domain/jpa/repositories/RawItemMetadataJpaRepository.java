package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.RawItemMetadataEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing RawItemMetadata objects.
 */
public interface RawItemMetadataJpaRepository extends YJpaRepository<RawItemMetadataEntity> {
}
