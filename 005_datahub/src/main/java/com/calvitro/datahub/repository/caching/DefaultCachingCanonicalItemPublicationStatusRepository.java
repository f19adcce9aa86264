/*
 * Sets a new publication status, and optionally a status detail, on the canonical items behind a
 * sub-publication's target items. The public method loads the target items through
 * TargetItemRepository and splits them into batches of maxUpdateBatchSize. For each batch the
 * private overload runs one JPQL bulk UPDATE, matching rows by the composite publication and the
 * canonical item id.
 */
package com.calvitro.datahub.repository.caching;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.repository.TargetItemRepository;
import com.calvitro.datahub.repository.jpa.impl.DefaultCanonicalItemPublicationStatusJpaRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default caching variant of {@link DefaultCanonicalItemPublicationStatusJpaRepository}.
 * <p/>
 * Publication statuses are updated in batches for the canonical items of the target items found for a publication.
 * Default implementation is still used to save and query publication statuses.
 */
public class DefaultCachingCanonicalItemPublicationStatusRepository extends DefaultCanonicalItemPublicationStatusJpaRepository
{
	private TargetItemRepository targetItemRepository;
	/**
	 * Must be positive: Guava's Lists.partition rejects a size of zero or less, so an update that
	 * finds target items fails at the first partition call.
	 */
	private int maxUpdateBatchSize;

	public void updatePublicationStatusAndDetailForPublication(
			final SubTargetSystemPublication publication,
			final CanonicalItemPublicationStatusType newStatus,
			final CanonicalItemPublicationStatusDetail newStatusDetail)
	{
		// A null publication or status throws IllegalArgumentException; a null detail is allowed
		// and leaves the stored detail unchanged.
		Preconditions.checkArgument(publication != null, "publication cannot be null");
		Preconditions.checkArgument(newStatus != null, "newStatus cannot be null");

		// All target items of the publication are requested as one id-based page of up to
		// Integer.MAX_VALUE entries.
		final List<TargetItem> targetItems = targetItemRepository.findTargetItemsByPublication(
				TargetItem.class.getSimpleName(), publication, new DefaultDataHubIdBasedPageRequest(Integer.MAX_VALUE, 0L));

		if (CollectionUtils.isNotEmpty(targetItems))
		{
			// Batching bounds the size of the IN list. For example, 2,500 items with a batch size
			// of 1,000 give partitions of 1,000, 1,000 and 500, so three UPDATE statements run.
			final List<List<TargetItem>> partitions = Lists.partition(targetItems, maxUpdateBatchSize);
			for (final List<TargetItem> partition : partitions)
			{
				final List<Long> canonicalItemIds = partition.stream()
															 .map(targetItem -> targetItem.getCanonicalItem().getId())
															 .collect(Collectors.toList());

				updatePublicationStatusAndDetailForPublication(canonicalItemIds, publication, newStatus, newStatusDetail);
			}
		}
	}

	private void updatePublicationStatusAndDetailForPublication(final List<Long> canonicalItemIds,
																final SubTargetSystemPublication publication,
																final CanonicalItemPublicationStatusType newStatus,
																final CanonicalItemPublicationStatusDetail newStatusDetail)
	{
		final String jpql;
		// Two statements are needed so that a null detail does not overwrite ps.statusDetail.
		if (newStatusDetail != null)
		{
			jpql = "UPDATE CanonicalItemPublicationStatus ps " +
					"SET ps.status=:newStatus, ps.statusDetail=:newStatusDetail " +
					"WHERE ps.targetSystemPublication=:compositePublication AND ps.canonicalItem.id IN (:canonicalItemIds)";
		}
		else
		{
			jpql = "UPDATE CanonicalItemPublicationStatus ps " +
					"SET ps.status=:newStatus " +
					"WHERE ps.targetSystemPublication=:compositePublication AND ps.canonicalItem.id IN (:canonicalItemIds)";
		}
		final Query query = getEntityManager().createQuery(jpql);
		// Status rows are matched by the composite publication, not by the sub-publication passed
		// in.
		query.setParameter("compositePublication", publication.getCompositeTargetSystemPublication());
		query.setParameter("newStatus", newStatus);
		query.setParameter("canonicalItemIds", canonicalItemIds);
		if (newStatusDetail != null)
		{
			query.setParameter("newStatusDetail", newStatusDetail.toString());
		}
		// As a JPA bulk update, this writes straight to the database and does not change status
		// entities already loaded in the persistence context.
		query.executeUpdate();
	}

	@Required
	public void setTargetItemRepository(final TargetItemRepository targetItemRepository)
	{
		this.targetItemRepository = targetItemRepository;
	}

	@Required
	public void setMaxUpdateBatchSize(final int maxUpdateBatchSize)
	{
		this.maxUpdateBatchSize = maxUpdateBatchSize;
	}
}
