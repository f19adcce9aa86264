package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.CanonicalAttributeDefinitionEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing CanonicalAttributeDefinition objects.
 */
public interface CanonicalAttributeDefinitionJpaRepository extends YJpaRepository<CanonicalAttributeDefinitionEntity> {
}
