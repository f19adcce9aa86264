package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.TargetAttributeDefinitionEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing TargetAttributeDefinition objects.
 */
public interface TargetAttributeDefinitionJpaRepository extends YJpaRepository<TargetAttributeDefinitionEntity> {
}
