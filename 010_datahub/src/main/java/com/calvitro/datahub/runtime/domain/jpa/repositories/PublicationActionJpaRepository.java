package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.PublicationActionEntity;

/**
 * Repository interface for accessing PublicationAction objects.
 */
public interface PublicationActionJpaRepository extends YJpaRepository<PublicationActionEntity> {
}
