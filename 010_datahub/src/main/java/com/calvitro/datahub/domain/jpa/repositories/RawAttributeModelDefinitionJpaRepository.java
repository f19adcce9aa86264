package com.calvitro.datahub.domain.jpa.repositories;

import com.calvitro.datahub.domain.jpa.entities.RawAttributeModelDefinitionEntity;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

/**
 * Repository interface for accessing RawAttributeModelDefinition objects.
 */
public interface RawAttributeModelDefinitionJpaRepository extends YJpaRepository<RawAttributeModelDefinitionEntity> {
}
