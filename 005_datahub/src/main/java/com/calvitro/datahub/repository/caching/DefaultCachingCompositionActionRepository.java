/*
 * Wraps another CompositionActionRepository and tells a CanonicalItemCache when composition of a
 * pool is finished. completeAction is the only method that adds behaviour: after the wrapped
 * repository completes an action, the cache's composition phase for that action's pool is closed.
 * Every other method forwards its arguments and result unchanged.
 */
package com.calvitro.datahub.repository.caching;

import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.CompositionActionRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default caching composition action repository.
 */
public class DefaultCachingCompositionActionRepository implements CompositionActionRepository
{
	/**
	 * Repository that performs every read and write.
	 */
	private CompositionActionRepository repository;
	/**
	 * Cache whose composition phase completeAction closes for each pool.
	 */
	private CanonicalItemCache itemCache;

	@Override
	public CompositionAction completeAction(final long actionId, final CompositionActionStatusType newStatus,
	                                        final long canonicalItemCount)
	{
		// The delegate runs first, so the cache is notified only for an action the delegate
		// actually returned.
		final CompositionAction action = repository.completeAction(actionId, newStatus, canonicalItemCount);
		// A null result skips the cache notification and is returned as is.
		if (action != null)
		{
			// This runs for any newStatus, failed as well as successful, and uses the pool id of
			// the returned action.
			itemCache.completeCompositionCache(action.getPool().getPoolId());
		}
		return action;
	}

	@Override
	public DataHubPage<CompositionAction> findAllOrderedByEndTimeDesc(final DataHubPageable pageable,
	                                                                  final CompositionActionFilter filter)
	{
		// The remaining methods are plain pass-throughs and never touch the cache.
		return repository.findAllOrderedByEndTimeDesc(pageable, filter);
	}

	@Override
	public Optional<CompositionAction> findLatestCompletedCompositionAction(final DataHubPool pool)
	{
		return repository.findLatestCompletedCompositionAction(pool);
	}

	@Override
	public DataHubPage<CompositionAction> findAllOrderedByIdAsc(final DataHubPageable dataHubPageable,
																final CompositionActionFilter filter)
	{
		return repository.findAllOrderedByIdAsc(dataHubPageable, filter);
	}

	@Override
	public List<CompositionAction> findByPool(final DataHubPool pool)
	{
		return repository.findByPool(pool);
	}

	@Override
	public CompositionAction findOne(final Long id)
	{
		return repository.findOne(id);
	}

	@Override
	public List<CompositionAction> findAll()
	{
		return repository.findAll();
	}

	@Override
	public CompositionAction createNew()
	{
		return repository.createNew();
	}

	@Override
	public CompositionAction save(final CompositionAction item)
	{
		return repository.save(item);
	}

	@Override
	public CompositionAction saveAndFlush(final CompositionAction item)
	{
		return repository.saveAndFlush(item);
	}

	@Override
	public void save(final Iterable<CompositionAction> items)
	{
		repository.save(items);
	}

	@Override
	public void flush()
	{
		repository.flush();
	}

	@Override
	public void delete(final CompositionAction item)
	{
		repository.delete(item);
	}

	@Override
	public void delete(final Iterable<CompositionAction> items)
	{
		repository.delete(items);
	}

	@Override
	public void deleteAll()
	{
		// deleteAll removes stored actions only; the cache's composition state is not reset.
		repository.deleteAll();
	}

	@Override
	public boolean exists(final String id)
	{
		return repository.exists(id);
	}

	@Required
	public void setRepository(final CompositionActionRepository repository)
	{
		this.repository = repository;
	}

	@Required
	public void setItemCache(final CanonicalItemCache itemCache)
	{
		this.itemCache = itemCache;
	}
}
