/*
 * Looks up data hub pools by name or id and pages through all pools, handing each query to the
 * injected DataHubPoolJpaRepository. The repository must be set through the @Required setter
 * before use, because every method reads the field directly.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.DataHubPoolRepository;
import com.calvitro.datahub.repository.jpa.predicates.DataHubPoolPredicates;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;
import com.calvitro.datahub.runtime.domain.jpa.repositories.DataHubPoolJpaRepository;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class DefaultDataHubPoolJpaRepository extends AbstractGenericJpaRepository<DataHubPool, DataHubPoolEntity>
	implements DataHubPoolRepository
{

	/**
	 * Spring Data repository that runs every query in this class; getRepository exposes it to the
	 * base class.
	 */
	private DataHubPoolJpaRepository dataHubPoolRepository;

	@Override
	public YJpaRepository<DataHubPoolEntity> getRepository()
	{
		return dataHubPoolRepository;
	}

	@Override
	public Class<DataHubPoolEntity> getEntityClass()
	{
		return DataHubPoolEntity.class;
	}

	@Override
	public DataHubPoolEntity findPoolByName(final String poolName)
	{
		// A null name fails at once with Guava's IllegalArgumentException. An empty name is passed
		// on and matches only a pool stored with that name.
		Preconditions.checkArgument(poolName != null, "Argument 'poolName' must be provided.");
		return dataHubPoolRepository.findOne(DataHubPoolPredicates.hasPoolName(poolName));
	}

	/**
	 * Lists every pool without any filter, sorted by poolName ascending. Pages start at zero, so
	 * page 0 with size 10 returns the first ten pools alphabetically.
	 */
	@Override
	public DataHubPage<DataHubPool> findAll(final DataHubPageable dataHubPageable)
	{
		final Sort sort = new Sort(Sort.Direction.ASC, "poolName");
		final Pageable pageable = new PageRequest(dataHubPageable.getPageNumber(), dataHubPageable.getPageSize(), sort);
		final Page<DataHubPoolEntity> page = dataHubPoolRepository.findAll(pageable);

		return new DefaultDataHubPage(page.getSize(), page.getNumber(), page.getTotalElements(), page.getContent());
	}

	@Override
	public DataHubPoolEntity findOne(final Long id)
	{
		return dataHubPoolRepository.findOne(DataHubPoolPredicates.hasPoolId(id));
	}

	@Required
	public void setDataHubPoolRepository(final DataHubPoolJpaRepository dataHubPoolRepository)
	{
		this.dataHubPoolRepository = dataHubPoolRepository;
	}

}
