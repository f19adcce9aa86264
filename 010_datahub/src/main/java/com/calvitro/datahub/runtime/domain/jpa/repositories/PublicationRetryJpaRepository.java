package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationRetryEntity;

/**
 * Repository interface for accessing PublicationRetry objects.
 */
public interface PublicationRetryJpaRepository extends YJpaRepository<PublicationRetryEntity> {
}
