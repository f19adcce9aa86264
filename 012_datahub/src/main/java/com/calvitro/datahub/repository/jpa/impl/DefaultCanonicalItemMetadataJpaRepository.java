/*
 * Looks up canonical item metadata entities by item type, by id, or by the raw item type of their
 * attribute definitions. Generic repository behaviour comes from AbstractGenericJpaRepository,
 * which this class supplies through getRepository and getEntityClass. Lookups by type and id run
 * predicates through the injected metadata repository, while the raw-type lookup is a Querydsl
 * query on the EntityManager.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.jpa.entities.CanonicalItemMetadataEntity;
import com.calvitro.datahub.domain.jpa.entities.QCanonicalAttributeDefinitionEntity;
import com.calvitro.datahub.domain.jpa.repositories.CanonicalItemMetadataJpaRepository;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.CanonicalItemMetadataRepository;
import com.calvitro.datahub.repository.jpa.predicates.CanonicalItemMetadataPredicates;
import com.mysema.query.jpa.JPQLQuery;
import com.mysema.query.jpa.impl.JPAQuery;

import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * JPA and entity attributes specific implementation of {@link CanonicalItemMetadataRepository}.
 */
public class DefaultCanonicalItemMetadataJpaRepository
                extends AbstractGenericJpaRepository<CanonicalItemMetadata, CanonicalItemMetadataEntity>
                implements CanonicalItemMetadataRepository
{

    private CanonicalItemMetadataJpaRepository canonicalItemMetadataJpaRepository;
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public YJpaRepository<CanonicalItemMetadataEntity> getRepository()
    {
        return canonicalItemMetadataJpaRepository;
    }

    @Override
    public Class<CanonicalItemMetadataEntity> getEntityClass()
    {
        return CanonicalItemMetadataEntity.class;
    }

    @Override
    public CanonicalItemMetadataEntity findByType(final String type)
    {
        // A null, empty or whitespace-only type fails with IllegalArgumentException before any
        // query runs.
        Preconditions.checkArgument(StringUtils.isNotBlank(type), "Type cannot be blank or null");
        return canonicalItemMetadataJpaRepository.findOne(CanonicalItemMetadataPredicates.hasItemType(type));
    }

    /**
     * Finds attribute definitions whose raw item type equals rawType and returns the metadata that
     * owns their model definitions. distinct keeps one copy when several attributes of the same
     * item share that raw type.
     */
    @Override
    public Collection<CanonicalItemMetadata> findByRawType(final String rawType)
    {
        final QCanonicalAttributeDefinitionEntity qCanonicalAttributeDefinitionEntity = QCanonicalAttributeDefinitionEntity.canonicalAttributeDefinitionEntity;
        final JPQLQuery query = new JPAQuery(entityManager);
        final Collection<CanonicalItemMetadataEntity> canonicalItemMetadataEntities = query.from(
                        qCanonicalAttributeDefinitionEntity).where(
                        qCanonicalAttributeDefinitionEntity.rawItemType.eq(rawType)).distinct().list(
                                        qCanonicalAttributeDefinitionEntity.canonicalAttributeModelDefinition.canonicalItemMetadata);
        // The double cast through the raw Collection lets the list of entities be returned as
        // CanonicalItemMetadata.
        return (Collection<CanonicalItemMetadata>)(Collection)canonicalItemMetadataEntities;
    }

    @Override
    public CanonicalItemMetadataEntity findOne(final Long id)
    {
        // Looks the entity up with an id predicate rather than by primary key directly.
        return canonicalItemMetadataJpaRepository.findOne(CanonicalItemMetadataPredicates.hasCanonicalItemMetadataId(id));
    }

    @Required
    public void setCanonicalItemMetadataJpaRepository(
                    final CanonicalItemMetadataJpaRepository canonicalItemMetadataJpaRepository)
    {
        this.canonicalItemMetadataJpaRepository = canonicalItemMetadataJpaRepository;
    }
}
