package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.CanonicalItemPublicationStatusEntity;

/**
 * Repository interface for accessing CanonicalItemPublicationStatus objects.
 */
public interface CanonicalItemPublicationStatusJpaRepository extends YJpaRepository<CanonicalItemPublicationStatusEntity> {
}
