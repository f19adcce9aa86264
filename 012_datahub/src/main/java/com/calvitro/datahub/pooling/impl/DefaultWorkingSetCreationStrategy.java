/*
 * Builds the paged working sets used to compose, publish and republish a pool's data. Each public
 * method rejects a null pool and reads a page size and a per-action maximum from the extended
 * config service. It then hands the needed injected collaborators to a new working-set object,
 * which does the actual paging. Composition also first gathers the completed data loading actions
 * that still have pending raw items in the pool. Publication is tied to the pool's latest
 * completed composition action. All collaborators must be set through the setters before any
 * lookup is made.
 */
package com.calvitro.datahub.pooling.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.pooling.PagedCompositionWorkingSet;
import com.calvitro.datahub.pooling.PagedPublicationWorkingSet;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.pooling.PublicationRetryWorkingSet;
import com.calvitro.datahub.pooling.WorkingSetCreationStrategy;
import com.calvitro.datahub.repository.CompositionActionRepository;
import com.calvitro.datahub.repository.DataLoadingActionRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.RawItemService;
import com.calvitro.datahub.service.publication.PublicationRetryService;
import com.calvitro.datahub.service.publication.PublicationTracker;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of the WorkingSetCreationStrategy to find working instances for pools.
 *
 * To provide efficiency for the system, this implementation provides the data in pages to the Composition and Publication Services.
 *
 */
public class DefaultWorkingSetCreationStrategy implements WorkingSetCreationStrategy
{
	private DataLoadingActionRepository dataLoadingActionRepository;
	private CanonicalItemService canonicalItemService;
	private RawItemService rawItemService;
	private DataHubExtendedConfigService datahubConfig;
	private PublicationTracker publicationTracker;
	private CompositionActionRepository compositionActionRepository;
	private PublicationRetryService publicationRetryService;

	@Override
	public PoolWorkingSet findWorkingSetForComposition(final DataHubPool pool, final CompositionAction action)
	{
		// Fails fast with IllegalArgumentException before any repository query runs or any working
		// set is built.
		Preconditions.checkArgument(pool != null, "A pool must be specified to find the working set");

		// The actions are resolved here, before the working set is created, so it receives a fixed
		// list that is already filtered and ordered.
		final List<DataLoadingAction> dataLoadingActions = getDataLoadingActionsForPool(pool);
		// Two limits come from config: the composition page size and the maximum composition
		// action size.
		return new PagedCompositionWorkingSet(pool, rawItemService, canonicalItemService, datahubConfig.getCompositionPageSize(),
				action, dataLoadingActions, datahubConfig.getMaxCompositionActionSize());
	}

	/**
	 * Retrieves the working set for the publication of a pool, based on the latest completed composition action of the pool.
	 *
	 * @param pool
	 *           to use to find the working set for publication.
	 * @return a working set for publishing the pool.
	 */
	@Override
	public PoolWorkingSet findWorkingSetForPublication(final DataHubPool pool)
	{
		Preconditions.checkArgument(pool != null, "A pool must be specified to find the working set");
		// The Optional is empty when the pool has no completed composition action yet. It is
		// passed through unchanged rather than treated as an error.
		final Optional<CompositionAction> lastAvailableCompositionAction = compositionActionRepository
				.findLatestCompletedCompositionAction(pool);

		return new PagedPublicationWorkingSet(pool, canonicalItemService, datahubConfig.getPublicationPageSize(),
				datahubConfig.getMaxPublicationActionSize(), publicationTracker, lastAvailableCompositionAction);
	}

	/**
	 * Unlike publication, republication does not consult composition actions. It draws its items
	 * through the publication retry service.
	 */
	@Override
	public PoolWorkingSet findWorkingSetForRepublication(final DataHubPool pool)
	{
		Preconditions.checkArgument(pool != null, "A pool must be specified to find the working set");

		// Reuses the publication page size and maximum publication action size rather than
		// separate retry settings.
		return new PublicationRetryWorkingSet(publicationRetryService, pool, canonicalItemService, datahubConfig.getPublicationPageSize(), datahubConfig.getMaxPublicationActionSize());
	}

	private List<DataLoadingAction> getDataLoadingActionsForPool(final DataHubPool pool)
	{
		// Loads every COMPLETE action across all pools and narrows the list to this pool
		// afterwards.
		final List<DataLoadingAction> completedActions = dataLoadingActionRepository
				.findByStatus(DataLoadingActionStatusType.COMPLETE);

		// The filter issues one hasPendingRawItemsInPool query per completed action. Sorting is
		// ascending by action id, so ids 7, 3, 5 come out as 3, 5, 7. If nothing matches, the
		// result is an empty list.
		return completedActions.stream()
				.filter(action -> dataLoadingActionRepository.hasPendingRawItemsInPool(action, pool))
				.sorted((action1, action2) -> action1.getActionId().compareTo(action2.getActionId()))
				.collect(Collectors.toList());
	}

	@Required
	public void setDataLoadingActionRepository(final DataLoadingActionRepository dataLoadingActionRepository)
	{
		this.dataLoadingActionRepository = dataLoadingActionRepository;
	}

	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	@Required
	public void setRawItemService(final RawItemService rawItemService)
	{
		this.rawItemService = rawItemService;
	}

	@Required
	public void setPublicationTracker(final PublicationTracker publicationTracker)
	{
		this.publicationTracker = publicationTracker;
	}

	@Required
	public void setCompositionActionRepository(final CompositionActionRepository compositionActionRepository)
	{
		this.compositionActionRepository = compositionActionRepository;
	}

	@Required
	public void setPublicationRetryService(final PublicationRetryService publicationRetryService)
	{
		this.publicationRetryService = publicationRetryService;
	}

	@Required
	public void setDatahubConfig(final DataHubExtendedConfigService datahubConfig)
	{
		this.datahubConfig = datahubConfig;
	}
}
