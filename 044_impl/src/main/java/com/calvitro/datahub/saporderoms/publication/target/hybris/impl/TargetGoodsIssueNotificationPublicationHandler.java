/*
 * Decides whether a delivery item notification should become a TargetGoodsIssueNotification.
 * isApplicable matches the target and root types, then looks up a goods issue notification with
 * the same keys through the injected CanonicalItemService. It returns true only when that lookup
 * finds nothing. group contributes no other items.
 */
package com.calvitro.datahub.saporderoms.publication.target.hybris.impl;

import com.calvitro.datahub.grouping.TargetItemCreationContext;
import com.calvitro.datahub.grouping.impl.ConfigurablePublicationGroupingHandler;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.service.CanonicalItemService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;

/**
 * <p>
 * Publication handler for target item <code>TargetGoodsIssueNotification</code>. It applies to a
 * <code>CanonicalDeliveryItemNotification</code> only if no corresponding
 * <code>CanonicalGoodsIssueNotification</code> exists yet, and groups no further canonical items.
 * </p>
 */
public class TargetGoodsIssueNotificationPublicationHandler extends ConfigurablePublicationGroupingHandler
{
	/**
	 * Required by Spring injection; a null service makes isApplicable fail once both type checks
	 * pass.
	 */
	private CanonicalItemService canonicalItemService;

	@Override
	public <T extends CanonicalItem> List<T> group(final T root, final TargetItemCreationContext creationContext)
	{
		// Immutable empty list, so no canonical items beyond the root are grouped.
		return Collections.emptyList();
	}

	@Override
	public <T extends CanonicalItem> boolean isApplicable(final T root, final TargetItemCreationContext creationContext)
	{
		// Both exact string matches are needed; otherwise the method returns false without
		// querying the service.
		if ("TargetGoodsIssueNotification".equals(creationContext.getTargetItemTypeCode())
				&& "CanonicalDeliveryItemNotification".equals(root.getType()))
		{
			final Map<String, String> keys = new HashMap<String, String>(2);
			keys.put("notificationId", (String) root.getField("notificationId"));
			// The root's deliveryId is stored under the key orderId; a missing field leaves a null
			// value in the map.
			keys.put("orderId", (String) root.getField("deliveryId"));
			final CanonicalItem canonicalDeliveryCreationNotification = canonicalItemService.findLatestValidItem(
					"CanonicalGoodsIssueNotification", keys, root.getDataPool());
			// Example: root with notificationId N2 and deliveryId D2 publishes only if no valid
			// CanonicalGoodsIssueNotification keyed N2/D2 exists in that data pool.
			if (canonicalDeliveryCreationNotification == null)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @param canonicalItemService
	 * 		the canonicalItemService to set
	 */
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

}
