/*
 * Stores and looks up canonical attribute model definitions through a predicate-based repository,
 * and caches the primary-key lookup in a JCache cache keyed by item type. Each inherited write
 * path, plus createNew, is overridden only to clear that whole cache while delegating to the
 * parent, so a cached primary-key list cannot outlive a change to the definitions. Lookups by item
 * type and attribute name combine predicates with and, and list results pass through the parent's
 * toList.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.jpa.entities.CanonicalAttributeModelDefinitionEntity;
import com.calvitro.datahub.domain.jpa.repositories.CanonicalAttributeModelDefinitionJpaRepository;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.CanonicalAttributeModelDefinitionRepository;
import com.calvitro.datahub.repository.jpa.predicates.CanonicalAttributeModelDefinitionPredicates;

import java.util.List;

import javax.cache.annotation.CacheRemoveAll;
import javax.cache.annotation.CacheResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * JPA implementation of the supplemental methods needed in the {@link CanonicalAttributeModelDefinitionRepository}.
 * <p>
 * Many methods delegate directly to the {@link CanonicalAttributeModelDefinitionJpaRepository}. Default methods in the
 * parent will be used to implement the rest of the {@link CanonicalAttributeModelDefinitionRepository} interface.
 */
public class DefaultCanonicalAttributeModelDefinitionJpaRepository
		extends AbstractGenericJpaRepository<CanonicalAttributeModelDefinition, CanonicalAttributeModelDefinitionEntity>
		implements CanonicalAttributeModelDefinitionRepository
{
	/**
	 * Name of the cache that findByCanonicalItemTypeAndPrimaryKeyIsTrue fills and that each
	 * overridden write method empties.
	 */
	public static final String CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE = "canonicalPrimaryKeyAttributesByTypeCache";
	private static final Logger logger = LoggerFactory.getLogger(DefaultCanonicalAttributeModelDefinitionJpaRepository.class);

	/**
	 * Typed as the specific JPA repository so the predicate-based findOne and findAll calls are
	 * available; getRepository hands the same object to the parent.
	 */
	private CanonicalAttributeModelDefinitionJpaRepository repository;

	@Override
	public YJpaRepository<CanonicalAttributeModelDefinitionEntity> getRepository()
	{
		return repository;
	}

	@Required
	public void setRepository(final CanonicalAttributeModelDefinitionJpaRepository repository)
	{
		this.repository = repository;
	}

	@Override
	@CacheRemoveAll(cacheName = CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE)
	public CanonicalAttributeModelDefinition createNew()
	{
		return super.createNew();
	}

	@Override
	@CacheRemoveAll(cacheName = CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE)
	public CanonicalAttributeModelDefinition save(final CanonicalAttributeModelDefinition item)
	{
		return super.save(item);
	}

	@Override
	@CacheRemoveAll(cacheName = CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE)
	public void delete(final CanonicalAttributeModelDefinition item)
	{
		super.delete(item);
	}

	@Override
	@CacheRemoveAll(cacheName = CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE)
	public void delete(final Iterable<CanonicalAttributeModelDefinition> items)
	{
		super.delete(items);
	}

	@Override
	@CacheRemoveAll(cacheName = CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE)
	public void deleteAll()
	{
		super.deleteAll();
	}

	@Override
	@CacheRemoveAll(cacheName = CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE)
	public void save(final Iterable<CanonicalAttributeModelDefinition> items)
	{
		super.save(items);
	}

	@Override
	@CacheRemoveAll(cacheName = CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE)
	public CanonicalAttributeModelDefinition saveAndFlush(final CanonicalAttributeModelDefinition item)
	{
		return super.saveAndFlush(item);
	}

	@Override
	public Class<CanonicalAttributeModelDefinitionEntity> getEntityClass()
	{
		return CanonicalAttributeModelDefinitionEntity.class;
	}

	@Override
	public CanonicalAttributeModelDefinitionEntity findOne(final Long id)
	{
		return null;
	}

	/**
	 * Delegates using the item's type, so a null item throws NullPointerException.
	 */
	@Override
	public CanonicalAttributeModelDefinitionEntity findAttributeDefinition(final CanonicalItemMetadata item, final String attrName)
	{
		return findAttributeDefinition(item.getItemType(), attrName);
	}

	/**
	 * Matches definitions whose item type and attribute name both equal the arguments.
	 */
	@Override
	public CanonicalAttributeModelDefinitionEntity findAttributeDefinition(final String canonicalType, final String attrName)
	{
		return repository
				.findOne(CanonicalAttributeModelDefinitionPredicates.hasCanonicalItemType(canonicalType).and(
						CanonicalAttributeModelDefinitionPredicates.hasAttributeName(attrName)));
	}

	@Override
	public List<CanonicalAttributeModelDefinition> findByCanonicalItemType(final String canonicalItemType)
	{
		final Iterable<CanonicalAttributeModelDefinitionEntity> result = repository
				.findAll(CanonicalAttributeModelDefinitionPredicates.hasCanonicalItemType(canonicalItemType));

		// toList keeps the result unchanged when it is already a List, and otherwise copies it
		// into a new list.
		return toList(result);
	}

	/**
	 * Results are cached per canonicalItemType argument, so repeated calls for the same type skip
	 * the query until a write clears the cache.
	 */
	@Override
	@CacheResult(cacheName = CANONICAL_PRIMARY_KEY_ATTRIBUTES_BY_TYPE_CACHE)
	public List<CanonicalAttributeModelDefinition> findByCanonicalItemTypeAndPrimaryKeyIsTrue(final String canonicalItemType)
	{
		final Iterable<CanonicalAttributeModelDefinitionEntity> result = repository
				.findAll(CanonicalAttributeModelDefinitionPredicates.hasCanonicalItemType(canonicalItemType).and(
						CanonicalAttributeModelDefinitionPredicates.isPrimaryKey(true)));

		// The result is sorted by attribute name so callers get a stable order; for example, names
		// "sku" and "code" come back as "code", "sku". A null attribute name makes compareTo throw
		// NullPointerException.
		final List<CanonicalAttributeModelDefinition> sortedResult = toList(result);
		sortedResult.sort((final CanonicalAttributeModelDefinition ent1, final CanonicalAttributeModelDefinition ent2) -> ent1
				.getAttributeName().compareTo(ent2.getAttributeName()));
		return sortedResult;
	}

}
