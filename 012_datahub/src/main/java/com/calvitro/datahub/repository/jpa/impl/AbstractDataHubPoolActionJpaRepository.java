/*
 * Looks up the pool actions of one concrete entity type for a given pool, newest first, using a
 * JPA criteria query built on the injected entity manager. Subclasses supply the entity class
 * through getEntityClass. findByPool derives a type code from that class and returns only rows
 * whose typeCode matches it. The injected YJpaRepository backs the generic save, delete and find
 * operations of the parent class.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.DataHubPoolActionRepository;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolActionEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.ParameterExpression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Required;

/**
 * JPA implementation of {@link DataHubPoolActionRepository}.
 */
public abstract class AbstractDataHubPoolActionJpaRepository<T extends DataHubPoolAction, V extends DataHubPoolActionEntity>
		extends AbstractGenericJpaRepository<T, V>
		implements DataHubPoolActionRepository<T>
{

	//@formatter:off
	@SuppressWarnings("UnusedDeclaration")
	@PersistenceContext
	private EntityManager entityManager;

	/**
	 * Set through setRepository and returned by getRepository for the parent's generic save,
	 * delete and find calls.
	 */
	private YJpaRepository<V> repository;

	@Override
	public List<T> findByPool(final DataHubPool pool)
	{
		final Class<V> entity = getEntityClass();
		final CriteriaBuilder cb = entityManager.getCriteriaBuilder();
		final CriteriaQuery<V> criteriaQuery = cb.createQuery(entity);
		final Root<V> type = criteriaQuery.from(entity);

		// Both values are bound as query parameters after the criteria query is built, rather than
		// embedded as literals.
		final ParameterExpression<DataHubPoolEntity> pool2 = cb.parameter(DataHubPoolEntity.class);
		final ParameterExpression<String> typeCode = cb.parameter(String.class);

		final CriteriaQuery<V> select = criteriaQuery.select(type).where(
				cb.and(
						cb.equal(type.get("pool"), pool2),
						cb.equal(type.get("typeCode"), typeCode)
						)
						).orderBy(
								cb.desc(type.get("creationTime")));

		final TypedQuery<V> typedQuery = entityManager.createQuery(select);
		// The pool must be a DataHubPoolEntity at runtime, otherwise this cast throws
		// ClassCastException.
		typedQuery.setParameter(pool2, (DataHubPoolEntity) pool);
		typedQuery.setParameter(typeCode, getTypeCode(entity));
		return (List) typedQuery.getResultList();
	}
	//@formatter:on

	private String getTypeCode(final Class<V> entity)
	{
		// Uses the @Entity name when it is set and non-empty, and otherwise falls back to the
		// simple class name; for example, a class Foo with a bare @Entity annotation yields "Foo",
		// and so does an unannotated Foo.
		final Entity annotation = entity.getAnnotation(Entity.class);
		if (annotation != null)
		{
			return annotation.name() != null && !annotation.name().isEmpty() ? annotation.name() : entity.getSimpleName();
		}
		return entity.getSimpleName();
	}


	/**
	 * Exposes the injected entity manager to subclasses, since the field itself is private.
	 */
	protected EntityManager entityManager()
	{
		return entityManager;
	}

	@Override
	public YJpaRepository<V> getRepository()
	{
		return repository;
	}

	@Required
	public void setRepository(final YJpaRepository<V> repository)
	{
		this.repository = repository;
	}

}
