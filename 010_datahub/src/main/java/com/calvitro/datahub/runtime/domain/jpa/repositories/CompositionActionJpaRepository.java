package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.CompositionActionEntity;

/**
 * Repository interface for accessing CompositionAction objects.
 */
public interface CompositionActionJpaRepository extends YJpaRepository<CompositionActionEntity> {
}
