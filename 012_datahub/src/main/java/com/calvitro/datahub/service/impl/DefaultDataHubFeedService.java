package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.feed.FeedDataToModelConverter;
import com.calvitro.datahub.dto.feed.FeedData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.pooling.PoolingException;
import com.calvitro.datahub.pooling.PoolingStrategy;
import com.calvitro.datahub.pooling.PoolingStrategyRegistry;
import com.calvitro.datahub.pooling.WorkingSetCreationStrategy;
import com.calvitro.datahub.repository.DataHubFeedRepository;
import com.calvitro.datahub.repository.DataHubPoolRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Implementation of {@link DataHubFeedService} using {@link DataHubPoolRepository} and {@link com.calvitro.datahub.pooling.PoolingStrategyRegistry}
 */
public class DefaultDataHubFeedService implements DataHubFeedService
{	
	/**
	 * Message of the single FATAL failure raised by checkIfPoolExists.
	 */
	static final String POOL_EXISTING = "Pool name specified is not unique";	
	private static final Logger logger = LoggerFactory.getLogger(DefaultDataHubFeedService.class);

	private DataHubPoolRepository poolRepository;
	private DataHubFeedRepository feedRepository;
	private PoolingStrategyRegistry poolingStrategyRegistry;
	private FeedDataToModelConverter feedDataToModelConverter;
	private Validator feedValidator;	
	private WorkingSetCreationStrategy workingSetCreationStrategy;
	
	/**
	 * Retrieve a list of all data feeds registered in the DataHub.
	 *
	 * @return list of data feeds
	 */
	@Override
	public List<DataHubFeed> getDataFeeds()
	{
		return feedRepository.findAll();
	}
	
	
	/**
	 * Retrieve a list of all data pools registered in the DataHub.
	 *
	 * @return list of data pools
	 */
	@Override
	public List<DataHubPool> getDataPools()
	{
		return poolRepository.findAll();
	}
	
	/**
	 * Retrieve a list of all data pools registered in the DataHub by page with specific {@link com.calvitro.datahub.paging.DataHubPageable}
	 *
	 * @param pageable the pageable Information
	 * @return a specific page of data pools
	 */
	@Override
	public DataHubPage<DataHubPool> getDataPools(final DataHubPageable pageable)
	{
		return poolRepository.findAll(pageable);
	}

	/**
	 * Find a {@link DataHubFeed} by its given {@code feedId}
	 *
	 * @param feedId the given identifier of the {@link DataHubFeed} to be searched
	 * @return the {@link DataHubFeed} matching the identifier
	 */
	@Override
	public DataHubFeed findDataFeed(final long feedId)
	{
		return feedRepository.findOne(feedId);
	}
	
	@Override
	public DataHubFeed findDataFeedByName(final String feedName)
	{
		// A null name fails here with NullPointerException before the repository is queried.
		Preconditions.checkNotNull(feedName, "Feed name cannot be null.");
		return feedRepository.findByName(feedName);
	}

	/**
	 * Find a {@link DataHubPool} by its given {@code poolName}
	 *
	 * @param poolName the given name of the {@link DataHubPool} to be searched
	 * @return the {@link DataHubPool} matching the name if it has one, returns null otherwise
	 */
	@Override
	public DataHubPool findPoolByName(final String poolName)
	{
		return poolRepository.findPoolByName(poolName);
	}

	/**
	 * Find a {@link DataHubPool} by its given {@code poolId}
	 *
	 * @param poolId the given id of the {@link DataHubPool} to be searched
	 * @return the {@link DataHubPool} matching the Id if it has one, returns null otherwise
	 */
	@Override
	public DataHubPool findPoolById(final Long poolId)
	{
		return poolRepository.findOne(poolId);
	}	

	/**
	 * Given the specified name of a feed, return the current pool into which data should be imported for that feed.
	 * If the specified feed name cannot be found in the DataHub's Feed configuration, null will be returned and an
	 * error logged.  If a pool cannot be created for that feed, null will be returned and an error logged.
	 *
	 * @param feedName
	 *            name of the feed into which data should be imported (can be null)
	 * @return pool into which data destined for the specified feed should be imported, null if the pool can not be
	 *         returned
	 */
	@Override
	public DataHubPool findPoolByFeedName(String feedName)
	{
		// A null feed name falls back to the feed named DEFAULT_FEED. This must happen before
		// findDataFeedByName, which rejects null.
		feedName = feedName == null ? "DEFAULT_FEED" : feedName;
		final DataHubFeed feed = findDataFeedByName(feedName);
		DataHubPool pool = null;

		// Both an unknown feed and a PoolingException end in null rather than an exception, so
		// callers must check the result.
		if (feed == null)
		{
			logger.error("Feed specified could not be found by name {}", feedName);
		}
		else
		{
			try
			{
				pool = findCurrentPoolForFeed(feed);
			}
			catch (PoolingException ex)
			{
				logger.error("Could not find or create pool for input", ex);
			}
		}

		return pool;
	}

	/**
	 * Create a {@link DataHubPool} using the poolName, compositionStrategy and publicationStrategy provided
	 *
	 * @param poolName the desired name of the {@link DataHubPool} to be created
	 * @param compositionStrategy the name of the desired CompositionStrategy should be set to this new Pool
	 * @param publicationStrategy the name of the desired PublicationStrategy should be set to this new Pool
	 * @return the new Pool just created
	 * @throws ValidationException thrown if pool cannot be created
	 */
	@Deprecated
	public DataHubPool createPool(final String poolName, final String compositionStrategy, final String publicationStrategy)
			throws ValidationException
	{
		// A blank or null name fails with IllegalArgumentException before any repository access.
		Preconditions.checkArgument(StringUtils.isNotBlank(poolName), "Pool name must be provided");
		// The uniqueness check is a lookup done in a separate call from the save in
		// createDataPool.
		checkIfPoolExists(poolName);
		return createDataPool(poolName, compositionStrategy, publicationStrategy);
	}

	/**
	 * Create a {@link DataHubPool} using the name and {@link DataHubFeed} provided
	 *
	 * @param poolName the desired name of the {@link DataHubPool} to be created
	 * @param feed     the feed providing the default strategies of the new pool
	 * @return the new Pool just created
	 * @throws ValidationException thrown if pool cannot be created
	 */
	@Override
	public DataHubPool createPool(final String poolName, final DataHubFeed feed) throws ValidationException
	{
		Preconditions.checkArgument(StringUtils.isNotBlank(poolName), "Pool name must be provided");
		checkIfPoolExists(poolName);
		return createDataPool(poolName, feed);
	}


	/**
	 * @param poolName Name of pool to check
	 * @throws ValidationException if there is a Pool in DB in same name.
	 */
	public void checkIfPoolExists(final String poolName)
	{
		// Any existing pool with this name rejects the request with one FATAL failure on field
		// poolName.
		if (poolRepository.findPoolByName(poolName) != null) {
			final List<ValidationFailure> failures = new ArrayList<>();
			failures.add(new ValidationFailure("poolName", POOL_EXISTING, ValidationFailureType.FATAL));
			throw new ValidationException(failures);
		}
	}

	private DataHubPool createDataPool(final String poolName, final String compositionStrategy,
			final String publicationStrategy)
	{
		// Strategy names are stored as given; nothing here checks that they exist.
		final DataHubPool pool = poolRepository.createNew();
		pool.setPoolName(poolName);
		pool.setCompositionStrategy(compositionStrategy);
		pool.setPublicationStrategy(publicationStrategy);
		poolRepository.save(pool);
		return pool;
	}

	/**
	 *  Create {@link DataHubPool} in DB
	 *
	 * @param poolName the desired name of the {@link DataHubPool} to be created
	 * @param feed     {@link DataHubFeed} which is the parent of the {@link DataHubPool}
	 * @return DataHubPool being added to DB.
	 */
	private DataHubPool createDataPool(final String poolName, final DataHubFeed feed)
	{
		final DataHubPool pool = poolRepository.createNew();
		pool.setPoolName(poolName);
		// The new pool takes its strategies from the feed's defaults.
		pool.setCompositionStrategy(feed.getDefaultCompositionStrategy());
		pool.setPublicationStrategy(feed.getDefaultPublicationStrategy());

		// The feed is looked up again by name instead of using the passed instance.
		final DataHubFeed persistedFeed = feedRepository.findByName(feed.getName(), true);
		// The pool is saved whether or not a feed was found. When none is found, it stays unlinked
		// to any feed.
		poolRepository.save(pool);
		if (!Objects.isNull(persistedFeed))
		{
			// Linking happens after the pool is saved, and the feed is saved afterwards to store
			// the link.
			persistedFeed.addPool(pool);
			feedRepository.save(persistedFeed);
		}
		return pool;
	}

	/**
	 * Create a new {@link DataHubFeed} with the associated parameters, and persist to back end data store.
	 *
	 * @param feedName                The name of the feed
	 * @param poolingCondition        Specify the description for the Pooling strategy
	 * @param defaultCompositionStrategy default composition strategy of the feed
	 * @param defaultPublicationStrategy default publication strategy of the feed
	 * @param poolingStrategy         Specify which pooling strategy to use
	 * @param description             Optional user-friendly description of the feed
	 * @return the created data feed which you will need reference to for importing data
	 * @throws ValidationException if specified feed info is not valid
	 */
	@Override
	public DataHubFeed createFeed(final String feedName, final String poolingCondition, final String defaultCompositionStrategy, final String defaultPublicationStrategy, final String poolingStrategy,
			final String description) throws ValidationException
	{
		// Create the FeedData
		final FeedData data = new FeedData();
		// Values are copied as given; feedValidator decides which ones are required or allowed.
		data.setDescription(description);
		data.setDefaultPublicationStrategy(defaultPublicationStrategy);
		data.setPoolingStrategy(poolingStrategy);
		data.setDefaultCompositionStrategy(defaultCompositionStrategy);
		data.setName(feedName);
		data.setPoolingCondition(poolingCondition);

		// Validate feed data
		feedValidator.validate(data);

		// Convert data feed to model
		final DataHubFeed createdFeed = feedDataToModelConverter.convert(data);

		//Check the pool is valid when required
		if ("NAMED_POOL".equals(poolingStrategy))
		{
			// For NAMED_POOL the pooling condition is checked by resolving a pool before the feed
			// is saved. A failure becomes a ValidationException, so no feed is stored.
			createNamedPool(createdFeed);
		}


		// Persist and return result
		return feedRepository.save(createdFeed);
	}

	/**
	 * Determine the pool of a NAMED_POOL feed to check its pooling condition
	 *
	 * @param createdFeed the feed whose pool is determined
	 * @throws ValidationException if the pool cannot be determined from the poolingCondition
	 */

	private void createNamedPool(final DataHubFeed createdFeed) throws ValidationException
	{
		try
		{
			findCurrentPoolForFeed(createdFeed);
		}
		catch (PoolingException ex)
		{
			// The PoolingException message becomes a failure on field poolingCondition, which
			// reports the problem against the input that caused it.
			throw new ValidationException(new ValidationFailure("poolingCondition", ex.getMessage()));
		}
	}

	/**
	 * Create a {@link DataHubPool} by using the pooling strategy associated to the given DataHubFeed.
	 * <p>
	 * If an existing compatible pool can be found, it will be used.  If no compatible pool is found, a new
	 * one will be created.
	 * <p>
	 * A PoolingException will be thrown in the case a pool cannot be located, created, or is unable to be persisted
	 * to back end store.
	 *
	 * @param feed to find the pooling strategy to be used to look up or create a pool
	 * @return the found / created {@link DataHubPool}.
	 * @throws PoolingException in case error occurs during pool creation process
	 */
	@Override
	public synchronized DataHubPool findCurrentPoolForFeed(final DataHubFeed feed) throws PoolingException
	{
		// A null feed fails with IllegalArgumentException.
		Preconditions.checkArgument(feed != null);

		// Look up the pooling strategy for the feed, and use it to find / create pool
		final PoolingStrategy strategy = poolingStrategyRegistry.findPoolingStrategy(feed.getPoolingStrategy());
		// The strategy is chosen by the feed's pooling strategy name, and the strategy decides
		// whether the pool is found or created; one caller at a time, so that a pool is created once.
		return strategy.determinePool(feed);
	}

	@Override
	public PoolWorkingSet findWorkingSetForComposition(final DataHubPool pool, final CompositionAction compositionAction)
	{
		return workingSetCreationStrategy.findWorkingSetForComposition(pool,compositionAction);
	}

	@Override
	public PoolWorkingSet findWorkingSetForPublication(final DataHubPool pool)
	{
		return workingSetCreationStrategy.findWorkingSetForPublication(pool);
	}

	@Override
	public PoolWorkingSet findWorkingSetForRepublication(final DataHubPool pool)
	{
		return workingSetCreationStrategy.findWorkingSetForRepublication(pool);
	}


	@Required
	public void setPoolingStrategyRegistry(final PoolingStrategyRegistry poolingStrategyRegistry)
	{
		this.poolingStrategyRegistry = poolingStrategyRegistry;
	}

	@Required
	public void setPoolRepository(final DataHubPoolRepository poolRepository)
	{
		this.poolRepository = poolRepository;
	}

	@Required
	public void setFeedRepository(final DataHubFeedRepository feedRepository)
	{
		this.feedRepository = feedRepository;
	}

	@Required
	public void setFeedDataToModelConverter(final FeedDataToModelConverter feedDataToModelConverter)
	{
		this.feedDataToModelConverter = feedDataToModelConverter;
	}

	@Required
	public void setFeedValidator(final Validator feedValidator)
	{
		this.feedValidator = feedValidator;
	}

	@Required
	public void setWorkingSetCreationStrategy(final WorkingSetCreationStrategy workingSetCreationStrategy)
	{
		this.workingSetCreationStrategy = workingSetCreationStrategy;
	}

}
