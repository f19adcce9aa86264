package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.collect.Lists;
import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.dto.filter.ComparisonOperator;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.GenericRepository;
import com.mysema.query.types.expr.BooleanExpression;
import com.mysema.query.types.expr.ComparableExpression;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Abstract repository for JPA that handles all the simple calls to the repository delegating
 * classes.
 *
 * @param <T> the non entity class for the repository
 * @param <V> the entity class that implements the {@link HybrisManagedObjectEntity} for the repository
 */
public abstract class AbstractGenericJpaRepository<T, V extends HybrisManagedObjectEntity> implements GenericRepository<T>
{
	/**
	 * Package-private, and set only through setBeanFactory. createNew fails if it was never set.
	 */
	JPABeanFactory beanFactory;

	/**
	 * Return the repository for the entity.
	 *
	 * @return the repository for the entity
	 */
	public abstract YJpaRepository<V> getRepository();

	/**
	 * Return the class for the managed entity.
	 *
	 * @return the class of the entity
	 */
	public abstract Class<V> getEntityClass();

	@Override
	public List<T> findAll()
	{
		return (List<T>) getRepository().findAll();
	}

	@Override
	public T createNew()
	{
		// The new entity is cast to T, so the entity class must also be a T.
		return (T) beanFactory.createBean(getEntityClass());
	}

	@Override
	public T save(final T item)
	{
		// The (V) cast makes overload resolution pick the private save(V). Without it this call
		// would resolve to save(T) again and recurse endlessly.
		return (T) save((V) item);
	}

	@Override
	public void flush()
	{
		getRepository().flush();

	}

	@Override
	public void delete(final T item)
	{
		getRepository().delete((V) item);
	}

	@Override
	public void delete(final Iterable<T> items)
	{
		getRepository().delete(convert(items));
	}

	@Override
	public void deleteAll()
	{
		getRepository().deleteAll();
	}

	/**
	 * Return whether the repository contains an item with the given id.
	 *
	 * @return true if this exists
	 */
	@Override
	public boolean exists(final String id)
	{
		return getRepository().exists(id);
	}

	private <S extends V> S save(final V md)
	{
		return (S) getRepository().save(md);
	}

	@Override
	public void save(final Iterable<T> items)
	{
		getRepository().save(convert(items));
	}

	@Override
	public T saveAndFlush(final T item)
	{
		// Same cast as in save, so the private overload is chosen instead of this method.
		return (T) saveAndFlush((V) item);
	}

	private <S extends V> S saveAndFlush(final V md)
	{
		return (S) getRepository().saveAndFlush(md);
	}

	/**
	 * Convert the query operator to a boolean expression.
	 */
	@SuppressWarnings("unchecked")
	protected BooleanExpression convertOperator(final ComparisonOperator operator,
	                                            @SuppressWarnings("rawtypes") final ComparableExpression field, final Comparable fieldValue)
	{
		// Only these four ordering operators are supported. Any other operator, equality included,
		// throws IllegalArgumentException.
		switch (operator)
		{
			case gt:
				return field.gt(fieldValue);

			case lt:
				return field.lt(fieldValue);

			case gte:
				return field.goe(fieldValue);

			case lte:
				return field.loe(fieldValue);

			default:
				throw new IllegalArgumentException("Unknown operator " + operator + " for creating query");
		}
	}

	/**
	 * Adapts an Iterable<V> to a List<T>.
	 */
	protected List<T> toList(final Iterable<V> iterable)
	{
		// A List is returned as the same instance, not a copy, so changes to the result also
		// change the caller's list. Other iterables are copied.
		if (iterable instanceof List)
		{
			return (List<T>) iterable;
		}
		else
		{
			return (List) Lists.newArrayList(iterable);
		}
	}

	/**
	 * Converts the model object Iterable to the entity object Iterable.
	 */
	protected Iterable<V> convert(final Iterable<T> items)
	{
		// This is an unchecked cast with no per-element conversion. Every element must already be
		// a V, or the repository fails when it uses the element.
		return (Iterable<V>) items;
	}

	@Required
	public void setBeanFactory(final JPABeanFactory beanFactory)
	{
		this.beanFactory = beanFactory;
	}

}
