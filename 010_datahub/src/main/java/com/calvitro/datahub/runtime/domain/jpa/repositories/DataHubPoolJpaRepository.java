package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;

/**
 * Repository interface for accessing DataHubPool objects.
 */
public interface DataHubPoolJpaRepository extends YJpaRepository<DataHubPoolEntity> {
}
