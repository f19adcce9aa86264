package com.calvitro.datahub.service.publication;

import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.filter.PublishedItemFilter;
import com.calvitro.datahub.filter.TargetSystemPublicationFilter;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Collection;
import java.util.List;

/**
 * Service interface for publication.
 */
public interface DataHubPublicationService
{
	/**
	 * Starts the publication for given target system publication.
	 *
	 * @param targetSystemPublication publication to start
	 * @param mode defines the user parameter prioritizing publication
	 * @throws PublicationException if an error occurs during publication
	 */
	void publish(TargetSystemPublication targetSystemPublication, String mode) throws PublicationException;

	/**
	 * Finds all target items for items with given type code in given publication.
	 *
	 * @param itemTypeCode type of the items
	 * @param publicationId id of the publication
	 * @return items of given type related to given publication
	 */
	List<? extends TargetItem> findItems(Long publicationId, String itemTypeCode);

	/**
	 * Finds all target system publications matching specified filter and pagination.
	 *
	 * @param dataHubPageable
	 *           {@link DataHubPageable} pagination parameters
	 * @param targetSystemPublicationFilter
	 *           non-null filter for <code>TargetSystemPublication</code> attributes
	 *
	 * @return a page containing {@link TargetSystemPublication}, one for each "matches" specified in
	 *         <code>filter</code> on the specified page.
	 */
	DataHubPage<TargetSystemPublication> findAll(DataHubPageable dataHubPageable,
	                                             TargetSystemPublicationFilter targetSystemPublicationFilter);

	/**
	 * Initiates the publication for the specified pool to the specified target systems.
	 * Since this may involve creating many publication operations, depending on the number of canonical items, the
	 * returned captures the results for the work to  be interpreted before the operation progresses.
	 *
	 * @param dataPool the specified pool to read data from
	 * @param targetSystems the list of systems to publish to.
	 * @return a PublicationAction which contains a list of any errors which occurred, any Target Systems linked to
	 * the operation, and the related Content Pool.
	 */
	PublicationAction initiatePublicationAction(DataHubPool dataPool, Collection<String> targetSystems);

	/**
	 * Completes the execution of a publication action identified by the supplied id.
	 *
	 * @param publicationActionId the id of the publication action to complete execution.
	 * @return a PublicationAction that captures any execution exceptions that may have occured and is persisted in a completed state.
	 */
	PublicationAction completePublicationAction(final long publicationActionId);

	/**
	 * Updated an existing PublicationAction in the DataHub as a first step in allowing a
	 * previously canceled Publication Action to complete.
	 * @param publicationAction the Publication Action to update and persist. Must not be null, and not be null the id, and not have been completed
	 * @return the updated publication action
	 * @throws IllegalArgumentException if either the id is null, or it has been completed, or it was not found
	 */
	PublicationAction updatedPublicationAction(PublicationAction publicationAction);

	/**
	 * Completes the execution of the supplied publication action.
	 * @param publicationAction the PublicationAction to complete execution.
	 * @return a PublicationAction that captures any execution exceptions that may have occurred and is persisted in a completed state.
	 */
	PublicationAction completePublicationAction(PublicationAction publicationAction);

	/**
	 * Marks the given target system publication as in progress.
	 *
	 * @param targetSystemPublication the publication to mark
	 * @return the updated publication
	 */
	CompositeTargetSystemPublication markTargetSystemPublicationInProgress(CompositeTargetSystemPublication targetSystemPublication);

	/**
	 * Deletes all items cached in staging tables.
	 *
	 * @param pool the specified pool to read data from.
	 */
	void clearAutoPublishData(final DataHubPool pool);

	/**
	 * @deprecated in favor of {@link #findCanonicalItemPublicationStatuses(long, DataHubPageable, PublishedItemFilter)}.
	 * <p>
	 * Finds the publication status of the canonical item that were part of a publication.
	 * The returned results can be filtered by types if specified.
	 *
	 * @param publicationId ID of the publication to find statuses for.
	 * @param dataHubPageable
	 *           {@link DataHubPageable} pagination parameters
	 * @param itemTypes An optional collection of item type to be used to filter result by.
	 * @return the statuses for the canonical items contained in a target system publication.
	 */
	@Deprecated
	DataHubPage<CanonicalItemPublicationStatus> findCanonicalItemPublicationStatuses(long publicationId,
			DataHubPageable dataHubPageable,
	                                                                                 String... itemTypes);

	/**
	 * Finds the publication status of the canonical item that were part of a publication. The returned results can be filtered using a
	 * {@link PublishedItemFilter}
	 *
	 * @param publicationId
	 *           ID of the publication to find statuses for.
	 * @param dataHubPageable
	 *           {@link DataHubPageable} pagination parameters
	 * @param itemFilter
	 *           {@link PublishedItemFilter} what attributes of published items are we matching
	 * @return the statuses for the canonical items contained in a target system publication.
	 */
	DataHubPage<CanonicalItemPublicationStatus> findCanonicalItemPublicationStatuses(long publicationId,
	                                                                                 DataHubPageable dataHubPageable, PublishedItemFilter itemFilter);

	/**
	 * Finds <code>DataHubPublicationError</code>s for the specified publication.
	 *
	 * @param publicationId the specified identifier for a <code>TargetSystemPublication</code>.
	 * @param dataHubPageable {@link DataHubPageable} pagination parameters
	 * @return a page of <code>DataHubPublicationError</code>s specified for the publication.
	 */
	DataHubPage<DataHubPublicationError> getPublicationErrors(long publicationId, DataHubPageable dataHubPageable);
}
