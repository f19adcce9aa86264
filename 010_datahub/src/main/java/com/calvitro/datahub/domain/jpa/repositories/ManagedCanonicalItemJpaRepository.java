package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing ManagedCanonicalItem objects.
 */
public interface ManagedCanonicalItemJpaRepository extends YJpaRepository<ManagedCanonicalItemEntity> {
}
