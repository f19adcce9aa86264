/*
 * Looks up raw attribute model definitions by raw item type and attribute name through the
 * injected QueryDSL-backed repository. The public finders check their arguments with Guava
 * Preconditions before querying, and fail with an exception instead of returning an empty result
 * when an argument is missing. The overload taking item metadata reduces to the type-and-name
 * lookup by taking the metadata's item type. The repository must be set through its required
 * setter before any finder is called.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.domain.jpa.entities.RawAttributeModelDefinitionEntity;
import com.calvitro.datahub.domain.jpa.repositories.RawAttributeModelDefinitionJpaRepository;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.RawAttributeModelDefinitionRepository;
import com.calvitro.datahub.repository.jpa.predicates.RawAttributeModelDefinitionPredicates;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link RawAttributeModelDefinitionRepository}.
 *
 */
public class DefaultRawAttributeModelDefinitionJpaRepository extends AbstractGenericJpaRepository<RawAttributeModelDefinition, RawAttributeModelDefinitionEntity> implements
        RawAttributeModelDefinitionRepository
{
    /**
     * QueryDSL-backed Spring repository that every lookup in this class runs against. It is
     * exposed to the base class through getRepository.
     */
    private RawAttributeModelDefinitionJpaRepository repository;

    @Override
    public YJpaRepository<RawAttributeModelDefinitionEntity> getRepository()

    {
        return repository;
    }

    @Required
    public void setRepository(final RawAttributeModelDefinitionJpaRepository repository)
    {
        this.repository = repository;
    }

    @Override
    public Class<RawAttributeModelDefinitionEntity> getEntityClass()
    {
        return RawAttributeModelDefinitionEntity.class;
    }

    @Override
    public RawAttributeModelDefinitionEntity findOne(final Long id)
    {
        // lookup by id is not supported here; always returns null
        return null;
    }

    @Override
    public RawAttributeModelDefinition findAttributeDefinition(final RawItemMetadata rawItemMetadata,
            final String attributeName)
    {
        // Both the metadata and the name are checked here, before delegating. The item type itself
        // is checked only in the string overload, so an empty type taken from the metadata fails
        // there with the rawType message.
        Preconditions.checkNotNull(rawItemMetadata, "Argument rawItemMetadata must not be null.");
        Preconditions.checkArgument(StringUtils.isNotEmpty(attributeName),
                "Argument attributeName must be provided and not empty.");

        return findAttributeDefinition(rawItemMetadata.getItemType(), attributeName);
    }

    @Override
    public RawAttributeModelDefinition findAttributeDefinition(final String rawType, final String attributeName)
    {
        Preconditions.checkArgument(StringUtils.isNotEmpty(rawType), "Argument rawType must be provided and not empty.");

        // Combines the type and name predicates with AND. This overload does not check
        // attributeName, so only calls that come through the metadata overload are guaranteed a
        // non-empty name.
        return repository.findOne(RawAttributeModelDefinitionPredicates.hasRawItemType(rawType)
                .and(RawAttributeModelDefinitionPredicates.hasAttributeName(attributeName)));
    }

    @Override
    public List<RawAttributeModelDefinition> findByRawItemType(final String rawItemType)
    {
        Preconditions.checkArgument(StringUtils.isNotEmpty(rawItemType),
                "Argument rawItemType must be provided and not empty.");
        // Returns every definition stored for the given raw item type, in a list. An unknown type
        // gives whatever toList makes of an empty result.
        return toList(repository.findAll(RawAttributeModelDefinitionPredicates.hasRawItemType(rawItemType)));
    }
}
