/*
 * Decides which target systems of a finished publication action should get another publication
 * round. It loads the action by id and keeps only composite target system publications that did
 * not fail and still have canonical items not marked FAILURE or IGNORED. Of those, it keeps only
 * the ones whose canonical item count is at least the configured maximum action size, and returns
 * their target system names. The list is empty when the maximum is negative or the hub runs in
 * memory mode, and in that case the action is never loaded.
 */
package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.publication.ContinuePublicationActionDecisionStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link ContinuePublicationActionDecisionStrategy} interface. Suggests target systems to continue by
 * target sub-system publication abilities and data hub configuration. Only composite target system publications which did not
 * fail, have successfully published items and whose canonical item count reaches the maximum publication action size take part in
 * publication process continuation. Nothing is continued when the maximum size is negative or the data hub runs in memory mode.
 */
public class DefaultContinuationPublicationActionDecisionStrategy implements ContinuePublicationActionDecisionStrategy
{
	/**
	 * Item count threshold for continuation: -1 or lower switches continuation off, and 0 lets
	 * every composite publication that passes the other filters continue.
	 */
	private int maxPublicationActionSize;
	private PoolActionService poolActionService;
	private DataHubExtendedConfigService dataHubExtendedConfigService;

	@Override
	public List<String> getTargetSystemsToContinue(final Long actionId)
	{
		List<String> systemsToPublish = new ArrayList<>();
		if (maxPublicationActionSize > -1 && !dataHubExtendedConfigService.isInMemoryMode())
		{
			final PublicationAction action = poolActionService.findPublicationAction(actionId);
			// Non-composite publications are dropped before the cast, so the cast cannot fail.
			systemsToPublish = action.getTargetSystemPublications().stream().filter(this::isCompositePublication)
					.map(publication -> (CompositeTargetSystemPublication) publication).filter(this::publishedSuccessfulItems)
					.filter(this::allItemsNotPublished).map(pub -> pub.getTargetSystem().getTargetSystemName())
					.collect(Collectors.toList());
		}
		return systemsToPublish;
	}

	private boolean isCompositePublication(final TargetSystemPublication targetSystemPublication)
	{
		return targetSystemPublication instanceof CompositeTargetSystemPublication;
	}

	private boolean publishedSuccessfulItems(final CompositeTargetSystemPublication publication)
	{
		// Both FAILURE and IGNORED statuses count as unsuccessful items.
		final List<CanonicalItemPublicationStatus> failurePublicationStatuses = publication.getCanonicalItemPublicationStatuses()
				.stream().filter(pubStatus -> pubStatus.getStatus() == CanonicalItemPublicationStatusType.FAILURE
						|| pubStatus.getStatus() == CanonicalItemPublicationStatusType.IGNORED).collect(Collectors.toList());
		// Example: a count of 10 with 3 FAILURE and 2 IGNORED statuses leaves 5, so the
		// publication qualifies unless its own status is FAILURE. If all 10 were failed or
		// ignored, it does not qualify.
		return publication.getStatus() != PublicationActionStatusType.FAILURE
				&& publication.getCanonicalItemCount() - failurePublicationStatuses.size() > 0;
	}

	private boolean allItemsNotPublished(final CompositeTargetSystemPublication publication)
	{
		// A count equal to the maximum qualifies: with a maximum of 100, a count of 100 continues
		// and 99 does not.
		return publication.getCanonicalItemCount() >= maxPublicationActionSize;
	}

	@Required
	public void setMaxPublicationActionSize(final int maxPublicationActionSize)
	{
		this.maxPublicationActionSize = maxPublicationActionSize;
	}

	@Required
	public void setPoolActionService(final PoolActionService poolActionService)
	{
		this.poolActionService = poolActionService;
	}

	@Required
	public void setDataHubExtendedConfigService(final DataHubExtendedConfigService dataHubExtendedConfigService)
	{
		this.dataHubExtendedConfigService = dataHubExtendedConfigService;
	}
}
