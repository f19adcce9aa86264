package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.CanonicalAttributeModelDefinitionEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing CanonicalAttributeModelDefinition objects.
 */
public interface CanonicalAttributeModelDefinitionJpaRepository extends YJpaRepository<CanonicalAttributeModelDefinitionEntity> {
}
