/*
 * Reads and removes publication errors tied to a target system publication. Paged reads go through
 * the injected Spring Data repository with a Querydsl predicate on the publication id. delete
 * issues a JPA Criteria bulk delete through the container-managed EntityManager. The repository
 * must be set through its @Required setter before use.
 */
package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.DataHubPublicationErrorRepository;
import com.calvitro.datahub.repository.jpa.predicates.DataHubPublicationErrorPredicates;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPublicationErrorEntity;
import com.calvitro.datahub.runtime.domain.jpa.repositories.DataHubPublicationErrorJpaRepository;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.NotImplementedException;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.transaction.annotation.Transactional;

public class DefaultDataHubPublicationErrorJpaRepository extends AbstractGenericJpaRepository<DataHubPublicationError, DataHubPublicationErrorEntity>
	implements DataHubPublicationErrorRepository
{

	/**
	 * Spring Data repository used for the paged reads and exposed to the base class through
	 * getRepository.
	 */
	private DataHubPublicationErrorJpaRepository dataHubPublicationErrorRepository;

	/**
	 * Container-injected EntityManager, used here only by delete to build and run the bulk
	 * statement.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public YJpaRepository<DataHubPublicationErrorEntity> getRepository()
	{
		return dataHubPublicationErrorRepository;
	}

	/**
	 * Returns one zero-based page of errors for the publication with the given id, ordered by
	 * error code ascending. An id with no errors yields an empty page with a total of zero.
	 */
	@Override
	public DataHubPage<DataHubPublicationError> findPublicationErrors(final long publicationId,
			final DataHubPageable dataHubPageable)
	{
		final Sort sort = new Sort(Sort.Direction.ASC, "code");
		final Pageable pageable = new PageRequest(dataHubPageable.getPageNumber(), dataHubPageable.getPageSize(), sort);
		final Page<DataHubPublicationErrorEntity> page = dataHubPublicationErrorRepository
				.findAll(DataHubPublicationErrorPredicates.hasTargetSysPublicationId(Long.valueOf(publicationId)), pageable);

		return new DefaultDataHubPage(page.getSize(), page.getNumber(), page.getTotalElements(), page.getContent());
	}

	@Override
	public DataHubPublicationErrorEntity findOne(final Long id)
	{
		throw new NotImplementedException();
	}

	@Override
	public Class<DataHubPublicationErrorEntity> getEntityClass()
	{
		return DataHubPublicationErrorEntity.class;
	}

	@Required
	public void setDataHubPublicationErrorRepository(final DataHubPublicationErrorJpaRepository dataHubPublicationErrorRepository)
	{
		this.dataHubPublicationErrorRepository = dataHubPublicationErrorRepository;
	}

	/**
	 * Removes every error row whose targetSystemPublication equals the given publication in a
	 * single bulk DELETE and returns the number of rows removed, which is zero when there are
	 * none. A bulk statement bypasses the persistence context, so error entities already loaded
	 * stay in memory unchanged. The attribute name string must match the entity mapping.
	 */
	@Override
	@Transactional
	public int delete(final TargetSystemPublication publication)
	{
		CriteriaBuilder cb = entityManager.getCriteriaBuilder();
		CriteriaDelete<DataHubPublicationErrorEntity> delete = cb.createCriteriaDelete(DataHubPublicationErrorEntity.class);
		Root e = delete.from(DataHubPublicationErrorEntity.class);
		delete.where(cb.equal(e.get("targetSystemPublication"), publication));
		return entityManager.createQuery(delete).executeUpdate();
	}

}
