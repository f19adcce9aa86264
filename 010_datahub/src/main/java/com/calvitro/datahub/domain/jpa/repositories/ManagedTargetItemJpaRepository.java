package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing ManagedTargetItem objects.
 */
public interface ManagedTargetItemJpaRepository extends YJpaRepository<ManagedTargetItemEntity> {
}
