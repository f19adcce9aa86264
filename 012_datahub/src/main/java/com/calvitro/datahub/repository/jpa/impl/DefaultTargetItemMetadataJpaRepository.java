/*
 * Reads target item metadata through a JPA repository. Lookups by target system plus item type and
 * by ID each build a predicate and pass it to one private helper, which returns the first matching
 * entity or null. The injected repository is also returned through the overridden getter, so
 * setRepository must run before any call.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.domain.jpa.entities.TargetItemMetadataEntity;
import com.calvitro.datahub.domain.jpa.entities.TargetSystemEntity;
import com.calvitro.datahub.domain.jpa.repositories.TargetItemMetadataJpaRepository;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.TargetItemMetadataRepository;
import com.calvitro.datahub.repository.jpa.predicates.TargetItemMetadataPredicates;
import com.mysema.query.types.expr.BooleanExpression;

import java.util.Optional;
import java.util.stream.StreamSupport;

import org.springframework.beans.factory.annotation.Required;

/**
 * A default implementation of {@link TargetItemMetadataRepository}
 */
public class DefaultTargetItemMetadataJpaRepository extends AbstractGenericJpaRepository<TargetItemMetadata, TargetItemMetadataEntity> implements TargetItemMetadataRepository
{
	private TargetItemMetadataJpaRepository jpa;

	@Override
	public TargetItemMetadata findByTypeAndTargetSystem(final TargetSystem targetSystem, final String itemType)
	{
		// The target system must be a TargetSystemEntity; any other implementation fails the cast
		// with a ClassCastException.
		return findOne(TargetItemMetadataPredicates.has((TargetSystemEntity) targetSystem).and(TargetItemMetadataPredicates.hasItemType(itemType)));
	}

	@Override
	public TargetItemMetadata findOne(final Long id)
	{
		return findOne(TargetItemMetadataPredicates.hasId(id));
	}

	private TargetItemMetadata findOne(final BooleanExpression expression)
	{
		// No sort order is given, so if several rows match, which one comes first is not fixed
		// here.
		final Iterable<TargetItemMetadataEntity> matching = jpa.findAll(expression);
		final Optional<TargetItemMetadataEntity> found = StreamSupport.stream(matching.spliterator(), false).findFirst();
		// An empty result yields null rather than an Optional.
		return found.isPresent() ? found.get() : null;
	}

	/**
	 * Returns YJpaRepository providing access to persistence operations on {@link TargetItemMetadataEntity}
	 */
	@Override
	public YJpaRepository<TargetItemMetadataEntity> getRepository()
	{
		return jpa;
	}

	@Required
	public void setRepository(final TargetItemMetadataJpaRepository repo)
	{
		jpa = repo;
	}

	/**
	 * Returns {@link TargetItemMetadataEntity}
	 */
	@Override
	public Class<TargetItemMetadataEntity> getEntityClass()
	{
		return TargetItemMetadataEntity.class;
	}

	/**
	 * Set JPABeanFactory for this repository
	 *
	 * @param factory An instance of JPABeanFactory
	 */
	@Override
	@Required
	public void setBeanFactory(final JPABeanFactory factory)
	{
		// beanFactory is inherited from the base class, not declared here.
		beanFactory = factory;
	}

}
