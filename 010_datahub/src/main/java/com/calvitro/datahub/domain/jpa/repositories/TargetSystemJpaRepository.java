package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.TargetSystemEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing TargetSystem objects.
 */
public interface TargetSystemJpaRepository extends YJpaRepository<TargetSystemEntity> {
}
