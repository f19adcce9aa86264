/*
 * Looks up raw item metadata by its type through a Spring Data repository, handing that repository
 * and the entity class to the generic base class.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.domain.jpa.entities.RawItemMetadataEntity;
import com.calvitro.datahub.domain.jpa.repositories.RawItemMetadataJpaRepository;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.RawItemMetadataRepository;
import com.calvitro.datahub.repository.jpa.predicates.RawItemMetadataPredicates;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * A Spring-Data-JPA implementation of {@link RawItemMetadataRepository}
 */
public class DefaultRawItemMetadataJpaRepository extends
		AbstractGenericJpaRepository<RawItemMetadata, RawItemMetadataEntity> implements RawItemMetadataRepository
{

	private RawItemMetadataJpaRepository repository;

	@Override
	public YJpaRepository<RawItemMetadataEntity> getRepository()
	{
		return repository;
	}

	@Required
	public void setRepository(final RawItemMetadataJpaRepository repository)
	{
		this.repository = repository;
	}

	@Override
	public Class<RawItemMetadataEntity> getEntityClass()
	{
		return RawItemMetadataEntity.class;
	}

	@Override
	public RawItemMetadata findOne(final Long id)
	{
		return null;
	}

	/**
	 * Null, empty or whitespace-only types fail at once with IllegalArgumentException. Otherwise
	 * the entity matching the type predicate is returned as is, with no conversion to a separate
	 * domain object.
	 */
	@Override
	public RawItemMetadata findByType(final String type)
	{
		Preconditions.checkArgument(StringUtils.isNotBlank(type), "Type cannot be blank or null");
		return repository.findOne(RawItemMetadataPredicates.hasType(type));
	}
}
