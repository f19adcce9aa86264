/*
 * Reads target attribute definitions from a Spring Data repository by combining predicates on
 * target item type, target system name and attribute name. Results are the entities themselves,
 * returned either as the first match or as a list of all matches. Lookup by a Long id is refused.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.jpa.entities.TargetAttributeDefinitionEntity;
import com.calvitro.datahub.domain.jpa.repositories.TargetAttributeDefinitionJpaRepository;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.TargetAttributeDefinitionRepository;
import com.calvitro.datahub.repository.jpa.predicates.TargetAttributeDefinitionPredicates;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.beans.factory.annotation.Required;

public class DefaultTargetAttributeDefinitionJpaRepository extends AbstractGenericJpaRepository<TargetAttributeDefinition, TargetAttributeDefinitionEntity>
		implements TargetAttributeDefinitionRepository
{

	/**
	 * Serves every query here and is also handed to the generic base class through getRepository.
	 */
	private TargetAttributeDefinitionJpaRepository jpaRepository;

	/**
	 * Returns the first match, or null when there is none. The query sets no order, so when
	 * several rows match, which one comes first depends on the database.
	 */
	@Override
	public TargetAttributeDefinition findActiveAttributeDefinition(final String targetType, final String attrName,
			final String targetSystemName)
	{
		final Iterable<TargetAttributeDefinitionEntity> all = jpaRepository
				.findAll(TargetAttributeDefinitionPredicates.forItemType(targetType)
						.and(TargetAttributeDefinitionPredicates.hasName(attrName))
						.and(TargetAttributeDefinitionPredicates.forTargetSystemName(targetSystemName)));
		final Iterator<TargetAttributeDefinitionEntity> it = all.iterator();
		return it.hasNext() ? it.next() : null;
	}


	/**
	 * Copies every definition for the type and system into a new list, which is empty when nothing
	 * matches.
	 */
	@Override
	public List<TargetAttributeDefinition> findByTargetItemTypeAndTargetSystem(final String targetType,
			final String targetSystemName)
	{
		final Iterable<TargetAttributeDefinitionEntity> attributes = jpaRepository
				.findAll(TargetAttributeDefinitionPredicates.forItemType(targetType)
						.and(TargetAttributeDefinitionPredicates.forTargetSystemName(targetSystemName)));
		return StreamSupport.stream(attributes.spliterator(), false).collect(Collectors.toList());
	}

	/**
	 * Applies the same three filters as findActiveAttributeDefinition but returns every match
	 * instead of the first.
	 */
	@Override
	public List<TargetAttributeDefinition> findAttributeDefinitions(final String targetItemType, final String attrName,
			final String targetSystemName)
	{
		final Iterable<TargetAttributeDefinitionEntity> attributes = jpaRepository
				.findAll(TargetAttributeDefinitionPredicates.forItemType(targetItemType)
						.and(TargetAttributeDefinitionPredicates.forTargetSystemName(targetSystemName))
						.and(TargetAttributeDefinitionPredicates.hasName(attrName)));
		return StreamSupport.stream(attributes.spliterator(), false).collect(Collectors.toList());
	}


	/**
	 * Always throws UnsupportedOperationException, so definitions must be found by type, name and
	 * system instead.
	 */
	@Override
	public TargetAttributeDefinitionEntity findOne(final Long id)
	{
		throw new UnsupportedOperationException("Target attribute definitions do not have Long ID");
	}

	@Override
	public Class<TargetAttributeDefinitionEntity> getEntityClass()
	{
		return TargetAttributeDefinitionEntity.class;
	}

	@Override
	public YJpaRepository<TargetAttributeDefinitionEntity> getRepository()
	{
		return jpaRepository;
	}

	@Required
	public void setJpaRepository(final TargetAttributeDefinitionJpaRepository jpaRepository)
	{
		this.jpaRepository = jpaRepository;
	}
}
