package com.calvitro.datahub.repository;

import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;
import java.util.Set;

/**
 * Repository for the {@link com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus} class. Provides query methods for the canonical item
 * publication status.
 */
public interface CanonicalItemPublicationStatusRepository extends GenericRepository<CanonicalItemPublicationStatus>
{
	/**
	 * Creates a new {@link CanonicalItemPublicationStatus} model with the given information.
	 * @param item the canonical item
	 * @param targetSystemPublication the target system publication
	 * @param status the status
	 * @param details the details
	 * @param errors the set of errors
	 * @return the new model
	 */
	CanonicalItemPublicationStatus createNew(final CanonicalItem item, final TargetSystemPublication targetSystemPublication,
			final CanonicalItemPublicationStatusType status, final String details, final Set<DataHubPublicationError> errors);

	/**
	 * Updates all the {@link CanonicalItemPublicationStatus} models for the given publication to have the given status.
	 *
	 * @param publication the publication
	 * @param type the new status
	 */
	void updatePublicationStatusForPublication(final SubTargetSystemPublication publication, final CanonicalItemPublicationStatusType type);

	/**
	 * Updates all the {@link CanonicalItemPublicationStatus} models for the given publication to have the given status and detail.
	 *
	 * @param publication the publication
	 * @param type the new status to be set
	 * @param detail the new detail to be set
	 */
	void updatePublicationStatusAndDetailForPublication(final SubTargetSystemPublication publication, final CanonicalItemPublicationStatusType type,
			final CanonicalItemPublicationStatusDetail detail);

	/**
	 * Updates all the {@link CanonicalItemPublicationStatus} models for the given composite publication to have the given status.
	 *
	 * @param publication the publication
	 * @param type the new status to be set
	 */
	void updatePublicationStatusAndDetailForCompositePublication(final CompositeTargetSystemPublication publication,
			final CanonicalItemPublicationStatusType type);

	/**
	 * Finds all the {@link com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus} models for the given publication with the given {@code statuses}.
	 *
	 * @param publicationId the publication ID
	 * @param dataHubPageable the pagination criteria
	 * @param statuses the statuses
	 * @return matching publication status models
	 */
	DataHubPage<CanonicalItemPublicationStatus> findCanonicalItemPublicationStatuses(final Long publicationId, final DataHubPageable dataHubPageable,
			final CanonicalItemPublicationStatusType... statuses);

	/**
	 * Publication statuses exist boolean.
	 *
	 * @param publicationId
	 *           the publication id
	 * @param statuses
	 *           the statuses
	 * @return the boolean
	 */
	boolean publicationStatusesExist(final Long publicationId, final CanonicalItemPublicationStatusType... statuses);

	/**
	 * Saves all items in list by updating their status and detail and also updates the canonical item table by updating the status column.
	 *
	 * @param canonicalItems
	 *           the canonical items
	 * @param targetSystemPublication
	 *           the target system publication
	 * @param status
	 *           the status
	 * @param detail
	 *           the detail
	 * @param newStatus
	 *           the new status
	 */
	void updateCanonicalItemPublicationStatusList(final List<CanonicalItem> canonicalItems,
			final CompositeTargetSystemPublication targetSystemPublication, CanonicalItemPublicationStatusType status,
			final CanonicalItemPublicationStatusDetail detail, final CanonicalItemPublicationStatusType newStatus);

	/**
	 * Finds the ID of the last published canonical item.
	 *
	 * @param targetSystem
	 *           the target system
	 * @param pool
	 *           the pool
	 * @param integrationKey
	 *           the integration key
	 * @return the canonical item ID
	 */
	Long findLastPublishedCanonicalItemId(final TargetSystem targetSystem, final DataHubPool pool, final String integrationKey);

	/**
	 * Finds a {@link CanonicalItemPublicationStatus} for the given item and publication.
	 *
	 * @param item the canonical item
	 * @param publication the publication
	 * @return matching status or {@code null}
	 */
	CanonicalItemPublicationStatus findByItemAndPublication(final CanonicalItem item, final TargetSystemPublication publication);

	/**
	 * Finds the list of {@link CanonicalItemPublicationStatus} for the given publication with the given {@code statuses}.
	 *
	 * @param publicationId the publication ID
	 * @param statuses the statuses to find
	 * @return the list of publication status objects
	 */
	List<CanonicalItemPublicationStatus> findByTargetSystemPublicationAndStatus(final Long publicationId, final CanonicalItemPublicationStatusType... statuses);

	/**
	 * Deletes all {@link CanonicalItemPublicationStatus} for the given composite publication.
	 *
	 * @param publication the publication
	 * @return the number of deleted entities
	 */
	int delete(CompositeTargetSystemPublication publication);

}
