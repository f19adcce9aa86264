package com.calvitro.datahub.runtime.domain.jpa.repositories;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.runtime.domain.jpa.entities.SubTargetSystemPublicationEntity;

/**
 * Repository interface for accessing SubTargetSystemPublication objects.
 */
public interface SubTargetSystemPublicationJpaRepository extends YJpaRepository<SubTargetSystemPublicationEntity> {
}
