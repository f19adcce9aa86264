package com.calvitro.datahub.repository;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;

import java.util.List;

/**
 * Customized Interface to perform batch inserts on {@link com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus} models.
 */
public interface CanonicalItemPublicationStatusBatchRepository
{
	/**
	 * Create {@link com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus}'s in batch.
	 *
	 * @param canonicalItems
	 *           the list of canonical items
	 * @param compositePublication
	 *           the composite publication
	 * @param canonicalItemPublicationStatusType
	 *           the status of the created publication statuses
	 * @param canonicalItemPublicationStatusDetail
	 *           the detail of the created publication statuses
	 */
	void createInBatch(List<CanonicalItem> canonicalItems, CompositeTargetSystemPublication compositePublication,
                          CanonicalItemPublicationStatusType canonicalItemPublicationStatusType,
                          final CanonicalItemPublicationStatusDetail canonicalItemPublicationStatusDetail);
}
