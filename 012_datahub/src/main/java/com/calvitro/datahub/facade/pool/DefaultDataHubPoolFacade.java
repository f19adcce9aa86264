/*
 * Serves DataHub pools to callers as PoolData DTOs. Pool entities are read through
 * DataHubFeedService, and new pools are written through DataHubPoolRepository. Read methods run in
 * read-only transactions and convert each entity with toDTO, wrapping the result in a
 * DefaultDataHubPage. Pools of a single feed are paged in memory: the feed's pools are copied,
 * sorted by name and sliced by PagingHelper. Creation checks for null, runs the injected
 * validator, builds an entity from a fresh repository instance, saves it and converts it back.
 */
package com.calvitro.datahub.facade.pool;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.dto.pool.PoolData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.paging.PagingHelper;
import com.calvitro.datahub.repository.DataHubPoolRepository;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation for DataHubPoolFacade
 * Provides the following information regarding Pools -
 * <li> Create a DataHub Pool
 * <li> Retrieve collection of pools for a feed
 * <li> Retrieve a pool using pool name
 * <li> Retrieve the list of pools across all feeds
 */
@Transactional
public class DefaultDataHubPoolFacade implements DataHubPoolFacade {
	
	private DataHubFeedService dataHubFeedService;
	private Validator poolValidator;
	private DataHubPoolRepository repository;
	
	@Override
	@Transactional(readOnly = true)
	public DataHubPage<PoolData> getDataHubPools(final DataHubPageable pageable) {
		// Paging across all feeds is done by the feed service, so the returned page already holds
		// only the requested slice.
		final DataHubPage<DataHubPool> poolsPage = dataHubFeedService.getDataPools(pageable);
		return toDataPage(poolsPage);
	}
	
	private DataHubPage<PoolData> toDataPage(final DataHubPage<DataHubPool> orig) {
		final List<PoolData> pools = toDTOs(orig.getContent());
		// Size, number and total are carried over from the service page unchanged; only the
		// content is converted.
		return new DefaultDataHubPage<PoolData>(orig.getSize(), orig.getNumber(), orig.getTotalElements(), pools);
	}
	
	private List<PoolData> toDTOs(final List<DataHubPool> pools) {
		return pools.stream().map(p -> toDTO(p)).collect(Collectors.toList());
	}
	
	@Override
	@Transactional(readOnly = true)
	public DataHubPage<PoolData> getDataHubPoolsForFeed(final String feedName, final DataHubPageable pageable) {
		// An unknown feed name fails with IllegalArgumentException rather than returning an empty
		// page.
		final DataHubFeed dataHubFeed = dataHubFeedService.findDataFeedByName(feedName);
		if (dataHubFeed == null) {
			throw new IllegalArgumentException("Invalid feed name specified - " + feedName);
		}

		// Sorting happens on this copy, so the feed's own pool collection is never reordered.
		final List<DataHubPool> poolsSubset = getPageContent(new ArrayList<>(dataHubFeed.getPools()), pageable);
		final List<PoolData> dataList = toDTOs(poolsSubset);
		// The total is the feed's full pool count, not the slice length, so a last page holding 5
		// of 25 pools still reports 25.
		return new DefaultDataHubPage<>(pageable.getPageSize(), pageable.getPageNumber(), dataHubFeed.getPools().size(),
				dataList);
	}
	
	private List<DataHubPool> getPageContent(final List<DataHubPool> dataHubPools, final DataHubPageable pageable) {
		// Sorting by pool name gives the same order on every call, so consecutive pages neither
		// overlap nor skip pools; a null pool name would make compareTo throw
		// NullPointerException.
		Collections.sort(dataHubPools, new Comparator<DataHubPool>() {
			@Override
			public int compare(final DataHubPool pool1, final DataHubPool pool2) {
				return pool1.getPoolName().compareTo(pool2.getPoolName());
			}
		});
		return PagingHelper.extractItemsForPage(dataHubPools, pageable);
	}
	
	@Override
	@Transactional(readOnly = true)
	public PoolData getDataHubPoolByName(final String poolName) {
		final DataHubPool dataHubPool = dataHubFeedService.findPoolByName(poolName);
		if (dataHubPool == null) {
			throw new IllegalArgumentException("Invalid pool name specified - " + poolName);
		}
		return toDTO(dataHubPool);
	}

	
	@Override
	public PoolData createDataHubPool(final PoolData poolData) throws ValidationException {
		// Preconditions throws IllegalArgumentException here, before the validator ever sees the
		// input.
		Preconditions.checkArgument(poolData != null, "Pool Data cannot be null");
		// An invalid pool makes the validator throw ValidationException, so nothing is created or
		// saved.
		poolValidator.validate(poolData);
		final DataHubPool createdPool = toEntity(poolData);
		repository.save(createdPool);
		// The DTO is built from the same entity object after save, so its id is whatever the
		// entity holds once saved.
		return toDTO(createdPool);
	}

	private DataHubPool toEntity(final PoolData data) {
		// Only the name and the two strategies are copied; any id on the incoming PoolData is
		// ignored.
		final DataHubPool pool = repository.createNew();
		pool.setPoolName(data.getPoolName());
		pool.setCompositionStrategy(data.getCompositionStrategy());
		pool.setPublicationStrategy(data.getPublicationStrategy());
		return pool;
	}

	private PoolData toDTO(final DataHubPool p) {
		return PoolData.poolData()
				.withId(p.getPoolId())
				.withName(p.getPoolName())
				.withCompositionStrategy(p.getCompositionStrategy())
				.withPublicationStrategy(p.getPublicationStrategy());
	}
	
    @Required
    public void setDataHubFeedService(final DataHubFeedService dataHubFeedService) {
		this.dataHubFeedService = dataHubFeedService;
	}

	@Required
	public void setPoolValidator(final Validator poolValidator) {
		this.poolValidator = poolValidator;
	}
	
	@Required
	public void setRepository(final DataHubPoolRepository repo) {
		this.repository = repo;
	}

}
