package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationRetryActionEntity;

/**
 * Repository interface for accessing PublicationRetryAction objects.
 */
public interface PublicationActionRetryJpaRepository extends YJpaRepository<PublicationRetryActionEntity> {
}
