/*
 * Reads canonical attribute definitions for transformations, either through the Spring Data
 * repository with Querydsl predicates or through a JPAQuery on the injected entity manager. Both
 * finders keep only definitions that the isActive predicate accepts, and they return the entities
 * as the domain interface through raw list casts. Looking one up by primary key is not supported.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.jpa.entities.CanonicalAttributeDefinitionEntity;
import com.calvitro.datahub.domain.jpa.entities.QCanonicalAttributeDefinitionEntity;
import com.calvitro.datahub.domain.jpa.repositories.CanonicalAttributeDefinitionJpaRepository;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.CanonicalTransformationDefinitionRepository;
import com.calvitro.datahub.repository.jpa.predicates.CanonicalTransformationDefinitionPredicates;
import com.mysema.query.jpa.JPQLQuery;
import com.mysema.query.jpa.impl.JPAQuery;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default Spring Data JPA repository implementation of {@link CanonicalTransformationDefinitionRepository}
 */
public class DefaultCanonicalTransformationDefinitionJpaRepository extends AbstractGenericJpaRepository<CanonicalAttributeDefinition, CanonicalAttributeDefinitionEntity>
		implements CanonicalTransformationDefinitionRepository
{
	/**
	 * Spring Data repository that findActiveByRawItemType queries and that getRepository exposes
	 * to the base class.
	 */
	private CanonicalAttributeDefinitionJpaRepository canonicalAttributeDefinitionJpaRepository;

	/**
	 * Used only to build the Querydsl JPAQuery in
	 * findActiveByCanonicalTypeAndRawTypeAndAttributeName.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public YJpaRepository<CanonicalAttributeDefinitionEntity> getRepository()
	{
		return (YJpaRepository) this.canonicalAttributeDefinitionJpaRepository;
	}

	@Override
	public Class<CanonicalAttributeDefinitionEntity> getEntityClass()
	{
		return CanonicalAttributeDefinitionEntity.class;
	}

	@Override
	public List<CanonicalAttributeDefinition> findActiveByRawItemType(final String rawItemType)
	{
		// The result is copied into a list because the repository's findAll returns an Iterable.
		final List<CanonicalAttributeDefinitionEntity> canonicalAttributeDefinitionEntities = Lists.newArrayList(this.canonicalAttributeDefinitionJpaRepository.findAll(CanonicalTransformationDefinitionPredicates.hasRawItemType(rawItemType)
				.and(CanonicalTransformationDefinitionPredicates.isActive())));

		return (List) canonicalAttributeDefinitionEntities;
	}

	/**
	 * A definition matches when its raw type is equal, its attribute name is one of those given,
	 * and its attribute model belongs to the given canonical item type. All of these conditions
	 * must hold together with the active check.
	 */
	@Override
	public List<CanonicalAttributeDefinition> findActiveByCanonicalTypeAndRawTypeAndAttributeName(final String canonicalItemType,
			final String rawItemType, final String... attributeName)
	{
		final QCanonicalAttributeDefinitionEntity qCanonicalAttributeDefinitionEntity = QCanonicalAttributeDefinitionEntity.canonicalAttributeDefinitionEntity;
		final JPQLQuery query = new JPAQuery(this.entityManager);

		final List<CanonicalAttributeDefinitionEntity> canonicalAttributeDefinitionEntities = query.from(qCanonicalAttributeDefinitionEntity).where(qCanonicalAttributeDefinitionEntity.rawItemType.eq(rawItemType)
				.and(qCanonicalAttributeDefinitionEntity.canonicalAttributeModelDefinition.attributeName.in(attributeName))
				.and(qCanonicalAttributeDefinitionEntity.canonicalAttributeModelDefinition.canonicalItemMetadata.itemType.eq(canonicalItemType)).and(
						CanonicalTransformationDefinitionPredicates.isActive())).list(qCanonicalAttributeDefinitionEntity);
		return (List) canonicalAttributeDefinitionEntities;
	}

	/**
	 * Always throws NotImplementedException, so callers must use the finders instead.
	 */
	@Override
	public CanonicalAttributeDefinitionEntity findOne(final Long pk)
	{
		throw new NotImplementedException();
	}

	@Required
	public void setCanonicalAttributeDefinitionJpaRepository(
			final CanonicalAttributeDefinitionJpaRepository canonicalAttributeDefinitionJpaRepository)
	{
		this.canonicalAttributeDefinitionJpaRepository = canonicalAttributeDefinitionJpaRepository;
	}
}
