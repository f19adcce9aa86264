/*
 * Rewrites DEBMAS partner raw items for deletion messages before composition, without changing
 * group membership. isApplicable accepts a group only when its first raw item has type RawDEBMAS
 * and its first attribute targets CanonicalPartyRelationshipSales. group then, when that item's
 * message function equals MESSAGE_FUNCTION_DELETE, copies its customer number field into its
 * partner number field.
 */
package com.calvitro.datahub.sapcustomer.grouping.impl;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

/**
 * Grouping handler for DEBMAS partner messages: when the partner message function is delete, the partner number is
 * replaced by the customer number of the raw item.
 */
public class RawDEBMASPartnerDeletionMessageGroupingHandler implements GroupingHandler
{
	private static final String MESSAGE_FUNCTION_DELETE = "003";

	private int order;


	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
	{
		// Only the first item is inspected and changed; the group must be non-empty, as get(0)
		// throws on an empty list.
		final RawItem rawItem = cg.getItems().get(0);
		if (MESSAGE_FUNCTION_DELETE.equals(rawItem.getField("E1KNA1M-E1KNVVM-E1KNVPM-MSGFN")))
		{
			// The raw item is modified in place, so its previous partner number is lost for every
			// later consumer of that item.
			rawItem.setField("E1KNA1M-E1KNVVM-E1KNVPM-KUNN2", rawItem.getField("E1KNA1M-KUNNR"));
		}
		// One new group over the same items, attributes and pool is returned, so this handler
		// never splits or merges groups.
		return Collections.singletonList(new CompositionGroup<T>(cg.getItems(), cg.getAttributes(), cg.getPool()));
	}


	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg)
	{
		final List<T> items = cg.getItems();
		if (!"RawDEBMAS".equals(items.get(0).getType()))
		{
			return false;
		}

		final String itemType = cg.getAttributes().get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
				.getItemType();
		if (!"CanonicalPartyRelationshipSales".equals(itemType))
		{
			return false;
		}

		return true;
	}

	@Override
	public int getOrder()
	{
		return this.order;
	}

	@Required
	public void setOrder(final int order)
	{
		assert order != 1 : "grouping order 1 is reserved for internal use by Data Hub";
		assert order != 2 : "grouping order 2 is reserved for internal use by Data Hub";
		// With assertions on, only orders of 3 or more pass; with them off any int is stored.
		assert order >= 3 : "grouping handler with order < 1 will run before Data Hub default handlers";
		this.order = order;
	}

}
