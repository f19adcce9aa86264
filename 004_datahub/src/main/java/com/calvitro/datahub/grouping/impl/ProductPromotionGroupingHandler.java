/*
 * Accepts bonus-buy groups bound for CanonicalProductPromotion. It keeps a group only when its
 * change indicator attribute equals "DELE" and returns an empty list for any other value,
 * including null.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.sappricing.domain.RawBonusBuy;
import com.calvitro.datahub.sappricing.grouping.impl.GroupingHandlerBase;

import java.util.Collections;
import java.util.List;

/**
 * ProductPromotion Group
 */


public class ProductPromotionGroupingHandler extends GroupingHandlerBase

{
	public ProductPromotionGroupingHandler()
	{
		super();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{
		validateCompositionGroup(compositionGroup);
		final String canonicalItemType = getCanonicalItemType(compositionGroup);

		if (RawBonusBuy._TYPECODE.equals(compositionGroup.getItems().get(0).getType()) && 
				canonicalItemType.equals("CanonicalProductPromotion")) 
		{
			return true;
		}
		return false;
	}
	
	
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		List<CompositionGroup<T>> newGroups = Collections.emptyList();

		String bbyOperation = null;

		for (T item : compositionGroup.getItems()) 
		{
			// The first item with a non-null indicator decides for the whole group; later items
			// are read only until a value is found.
			if (bbyOperation == null) {
				DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy", "E1WPBB01-AENDKENNZ");
				bbyOperation = (String) dataItemAttribute.getValue(item);
			}
		}

		// Exact, case-sensitive match; with no items or no non-null value the group is dropped.
		if ("DELE".equals(bbyOperation))
		{
			newGroups = Collections.singletonList(compositionGroup);

		}

		print(compositionGroup, newGroups.size());
		return newGroups;
	}
}
