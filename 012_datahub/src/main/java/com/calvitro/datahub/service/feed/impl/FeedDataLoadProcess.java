package com.calvitro.datahub.service.feed.impl;

import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.pooling.PoolingException;
import com.calvitro.datahub.repository.RawFragmentDataRepository;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataLoadingModificationService;
import com.calvitro.datahub.service.feed.DataFeedActor;

import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Actor for loading raw data to feed.
 *
 */
public class FeedDataLoadProcess implements DataFeedActor
{
	private static final Logger log = LoggerFactory.getLogger(DataFeedActor.class);

	private DataHubFeedService feedService;
	private DataLoadingModificationService actionService;
	private RawFragmentDataRepository repository;
	private DataHubFeed feedData;


	@Override
	public void load(final List<RawFragmentData> data)
	{
		// data must not be null. Its size is read before the try block, so a null list reaches the
		// caller as an exception instead of being logged as a failed load.
		log.info("Loading {} items to '{}' data feed", data.size(), this.feedData.getName());
		DataHubPool pool = null;
		DataLoadingAction action = null;
		// The steps must run in this order: the action needs the pool, and saved fragments are
		// tied to that action. Every exception, including PoolingException, is logged, the action
		// is marked as failed and the caller is told through an IllegalStateException.
		try
		{
			pool = getPoolForLoadingData();
			action = startDataLoading(pool, data);
			saveData(action, pool, data);
			completeDataLoading(action, pool);
		}
		catch (final Exception e)
		{
			log.error("Failed to load items to feed '{}'", this.feedData.getName(), e);
			// pool and action stay null if the step that sets them threw. failDataLoading must
			// therefore accept a null action.
			failDataLoading(action, pool);
			throw new IllegalStateException("Failed to load items to feed '" + this.feedData.getName() + "'", e);
		}
	}


	/**
	 * Creates and returns new process for loading data, associated with given {@code pool}.
	 *
	 * @param pool
	 * 		target pool
	 * @param data
	 * 		loaded data
	 * @return started process for loading data
	 */
	protected DataLoadingAction startDataLoading(final DataHubPool pool, final Collection<RawFragmentData> data)
	{
		// The announced item count is the list size, taken before any fragment is saved.
		return this.actionService.startDataLoading(this.feedData, pool, new Long(data.size()));
	}

	/**
	 * Saves all {@code data} to repository.
	 *
	 * @param action
	 * 		loading process
	 * @param pool
	 * 		target pool
	 * @param data
	 * 		loaded data
	 * @throws PoolingException
	 * 		if the data can't be saved to the target pool
	 */
	protected void saveData(final DataLoadingAction action, final DataHubPool pool, final List<RawFragmentData> data) throws PoolingException
	{
		this.repository.save(action, pool, data);
	}

	/**
	 * Marks the loading process as completed.
	 *
	 * @param action
	 * 		loading process
	 * @param pool
	 * 		target pool
	 */
	protected void completeDataLoading(final DataLoadingAction action, final DataHubPool pool)
	{
		this.actionService.completeDataLoadingAction(action, pool);
	}

	/**
	 * Marks the loading process as failed.
	 *
	 * @param action
	 * 		loading process
	 * @param pool
	 * 		target pool
	 */
	protected void failDataLoading(final DataLoadingAction action, final DataHubPool pool)
	{
		if (action != null) // no action to fail if pool is not detected (so no action is created)
		{
			this.actionService.failDataLoadingAction(action, pool);
		}
	}

	/**
	 * This implementation just extracts current target pool for feed, by calling
	 * {@link DataHubFeedService#findCurrentPoolForFeed(DataHubFeed)} with given context as first argument.
	 * <p/>
	 * Override this method to achieve different target pool detection strategy.
	 *
	 * @return detected target pool
	 * @throws PoolingException
	 * 		if target pool can't be detected
	 */
	protected DataHubPool getPoolForLoadingData() throws PoolingException
	{
		// A PoolingException here happens before any action exists, so nothing is marked as
		// failed.
		return this.feedService.findCurrentPoolForFeed(this.feedData);
	}


	/**
	 * This must be set before load, which reads the feed name first. It is not marked required
	 * because the factory sets it per feed.
	 */
	public void setContext(final DataHubFeed ctx)
	{
		this.feedData = ctx;
	}


	@Required
	public void setFeedService(final DataHubFeedService service)
	{
		this.feedService = service;
	}

	@Required
	public void setActionService(final DataLoadingModificationService service)
	{
		this.actionService = service;
	}

	@Required
	public void setRepository(final RawFragmentDataRepository repo)
	{
		this.repository = repo;
	}
}
