package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.CompositeTargetSystemPublicationEntity;

/**
 * Repository interface for accessing CompositeTargetSystemPublication objects.
 */
public interface CompositeTargetSystemPublicationJpaRepository extends YJpaRepository<CompositeTargetSystemPublicationEntity> {
}
