package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPublicationErrorEntity;

/**
 * Repository interface for accessing DataHubPublicationError objects.
 */
public interface DataHubPublicationErrorJpaRepository extends YJpaRepository<DataHubPublicationErrorEntity> {
}
