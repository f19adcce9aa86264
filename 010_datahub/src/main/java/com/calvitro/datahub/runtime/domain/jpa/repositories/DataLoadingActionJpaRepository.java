package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataLoadingActionEntity;

/**
 * Repository interface for accessing DataLoadingAction objects.
 */
public interface DataLoadingActionJpaRepository extends YJpaRepository<DataLoadingActionEntity> {
}
