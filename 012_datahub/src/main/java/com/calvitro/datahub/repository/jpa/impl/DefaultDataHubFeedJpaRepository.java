package com.calvitro.datahub.repository.jpa.impl;

import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;
import com.calvitro.datahub.repository.DataHubFeedRepository;
import com.calvitro.datahub.repository.jpa.predicates.DataHubFeedPredicates;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubFeedEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.QDataHubFeedEntity;
import com.calvitro.datahub.runtime.domain.jpa.repositories.DataHubFeedJpaRepository;
import com.mysema.query.jpa.impl.JPAQuery;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Required;

/**
 * Feed lookups, by id or by name, with an option to load the feed's pools in the same query.
 */
public class DefaultDataHubFeedJpaRepository extends AbstractGenericJpaRepository<DataHubFeed, DataHubFeedEntity>
	implements DataHubFeedRepository
{

	private DataHubFeedJpaRepository dataHubFeedJpaRepository;

	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public YJpaRepository<DataHubFeedEntity> getRepository()
	{
		return dataHubFeedJpaRepository;
	}

	@Override
	public Class<DataHubFeedEntity> getEntityClass()
	{
		return DataHubFeedEntity.class;
	}

	/**
	 * Searches for the Feed with given name. Pool associated with the Feed will not be fetched from the database.
	 * 
	 * @param feedName
	 *           the name of the Feed to find
	 * @return the Feed
	 */
	@Override
	public DataHubFeed findByName(final String feedName)
	{
		return findByName(feedName, false);
	}

	/**
	 * Searches for the Feed with given name. Depending on the value of fetchPools parameter Pools associated with the Feed
	 * will or will not be fetched from the database.
	 * 
	 * @param feedName
	 *           the name of the Feed to find
	 * @param fetchPools
	 *           indicates whether Pools associated with the Feed should be fetched
	 * @return the Feed
	 */
	@Override
	public DataHubFeed findByName(final String feedName, final boolean fetchPools)
	{
		QDataHubFeedEntity qDataHubFeedEntity = QDataHubFeedEntity.dataHubFeedEntity;

		// A fresh query is built on each call, using the container-injected EntityManager.
		JPAQuery query = new JPAQuery(entityManager);
		query = query.from(qDataHubFeedEntity);
		if (fetchPools)
		{
			// A left join keeps feeds that have no pools in the result. The fetch loads the pools
			// together with the feed instead of lazily.
			query = query.leftJoin(qDataHubFeedEntity.poolEntities).fetch();
		}

		// Returns null when no feed has the given name.
		return query.where(DataHubFeedPredicates.hasName(feedName)).uniqueResult(qDataHubFeedEntity);
	}

	@Override
	public DataHubFeed findOne(final Long id)
	{
		return dataHubFeedJpaRepository.findOne(DataHubFeedPredicates.hasFeedId(id));
	}

	@Required
	public void setDataHubFeedJpaRepository(final DataHubFeedJpaRepository dataHubFeedJpaRepository)
	{
		this.dataHubFeedJpaRepository = dataHubFeedJpaRepository;
	}

}
