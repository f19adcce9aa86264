package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.domain.jpa.entities.TargetSystemEntity;
import com.calvitro.datahub.domain.jpa.repositories.TargetSystemJpaRepository;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.TargetSystemRepository;
import com.calvitro.datahub.repository.jpa.predicates.TargetSystemPredicates;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 *  An implementation of {@link TargetSystemRepository} accessing JPA persistence
 */
public class DefaultTargetSystemJpaRepository extends AbstractGenericJpaRepository<TargetSystem, TargetSystemEntity> implements TargetSystemRepository
{
	private TargetSystemJpaRepository targetSystemJpaRepository;

	@Override
	public YJpaRepository<TargetSystemEntity> getRepository()
	{
		return targetSystemJpaRepository;
	}

	@Override
	public Class<TargetSystemEntity> getEntityClass()
	{
		return TargetSystemEntity.class;
	}

	/**
	 * Finds a {@link TargetSystem} by a provided unique name
	 *
	 * @param targetSystemName the name of the target system
	 * @return the target system
	 */
	@Override
	public TargetSystem findByTargetSystemName(final String targetSystemName)
	{
		// Matches on name through the Querydsl predicate and returns the entity directly, with no
		// conversion, as a TargetSystem.
		return targetSystemJpaRepository.findOne(TargetSystemPredicates.hasName(targetSystemName));
	}

	/**
	 * Fetches all data hub target systems
	 * @param dataHubPageable any values to apply for paging a call
	 * @return a DataHubPage of target systems
	 * */
	@Override
	public DataHubPage<TargetSystem> findAll(final DataHubPageable dataHubPageable)
	{
		// Sorting by name gives each page number a stable set of target systems across calls.
		// Without it, row order and page contents would be left to the database.
		final Sort sort = new Sort(Sort.Direction.ASC, "targetSystemName");
		final Pageable pageable = new PageRequest(dataHubPageable.getPageNumber(), dataHubPageable.getPageSize(), sort);
		final Page<TargetSystemEntity> page = targetSystemJpaRepository.findAll(pageable);
		// Unlike the target item paging, size and number are read back from the Spring page, not
		// from the request. The entities are returned directly as target systems.
		return new DefaultDataHubPage<>(page.getSize(), page.getNumber(), page.getTotalElements(), page.getContent());
	}

	/**
	 * Fetches a single data hub target system
	 * @param id id of the target system to fetch
	 * @return a target system
	 */
	@Override
	public TargetSystem findOne(final Long id)
	{
		// Looks up by ID through a predicate rather than by primary key. The result is the entity
		// itself, or null when no row matches.
		return targetSystemJpaRepository.findOne(TargetSystemPredicates.hasId(id));
	}

	@Required
	public void setTargetSystemJpaRepository(final TargetSystemJpaRepository targetSystemJpaRepository)
	{
		this.targetSystemJpaRepository = targetSystemJpaRepository;
	}
}
