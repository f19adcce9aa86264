package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.ManagedRawItemEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing ManagedRawItem objects.
 */
public interface ManagedRawItemJpaRepository extends YJpaRepository<ManagedRawItemEntity> {
}
