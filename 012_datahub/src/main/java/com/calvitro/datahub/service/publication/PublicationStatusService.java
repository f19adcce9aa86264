package com.calvitro.datahub.service.publication;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;

/**
 * Reads and writes the publication status of canonical items within a target system publication.
 */
public interface PublicationStatusService
{
	/**
	 * Records a failure status for a single item in the given publication, using the supplied
	 * exception.
	 */
	void setFailureStatus(CanonicalItem item, TargetSystemPublication targetSystemPublication, Exception e);

	/**
	 * Marks every item in the list as in progress for the given composite publication.
	 */
	void setInProgressStatus(List<CanonicalItem> items, CompositeTargetSystemPublication targetSystemPublication);

	/**
	 * Updates the publication status of canonical items participating in a particular publication, using the provided
	 * status type; only valid for items that have an "in progress" status (i.e. {@link CanonicalItemPublicationStatusType}.IN_PROGRESS).
	 *
	 * @param items The list of canonical items to update
	 * @param targetSystemPublication the publication during which the items were processed
	 * @param newStatus The new status for the items
	 */
	void updateInProgressPublicationStatusesInBatch(List<CanonicalItem> items, CompositeTargetSystemPublication targetSystemPublication, CanonicalItemPublicationStatusType newStatus);

	/**
	 * Statuses are looked up by the publication's primary key and narrowed by the supplied status
	 * types.
	 */
	List<CanonicalItemPublicationStatus> findByTargetSystemPublicationAndStatus(Long targetSystemPublicationPk,
	                                                                            CanonicalItemPublicationStatusType... statuses);
}
