/*
 * Accepts bonus-buy groups bound for CanonicalPromotionPriceRow. It keeps a group only if some
 * item carries a condition value and the shared flag in groupingHandlerUtility is currently true.
 * The bundle and fixed price handlers set that flag, and UtilityGroupingHandler.isApplicable
 * clears it for the same canonical type. The outcome here therefore depends on which of those ran
 * last.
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
 * PromotionPriceRow Group
 */
public class PromotionPriceRowGroupingHandler extends GroupingHandlerBase
{

	public PromotionPriceRowGroupingHandler()
	{
		super();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{
		validateCompositionGroup(compositionGroup);
		final String canonicalItemType = getCanonicalItemType(compositionGroup);

		if (RawBonusBuy._TYPECODE.equals(compositionGroup.getItems().get(0).getType()) && 
				canonicalItemType.equals("CanonicalPromotionPriceRow")) 
		{
			return true;
		}
		return false;
	}
	
	
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		List<CompositionGroup<T>> newGroups = Collections.emptyList();
		
		String bbyPrice = null;

		for (T item : compositionGroup.getItems()) 
		{
			// Takes the first non-null KOND_VAL, the same attribute the bundle and fixed price
			// handlers test.
			if (bbyPrice == null) {
				DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy", "E1WPBB01-E1WPBB05-E1WPBB06-KOND_VAL");
				bbyPrice = (String) dataItemAttribute.getValue(item);
			}
		}
		
		// An empty string counts as missing, as null does. Unlike the bundle check, "0.000" is
		// accepted here as long as the flag is true.
		if (bbyPrice != null && !bbyPrice.isEmpty() && groupingHandlerUtility.getPromotionPriceRowValidity())
		{
			// Promotion Price Row
			newGroups = Collections.singletonList(compositionGroup);
		}
		

		print(compositionGroup, newGroups.size());
		return newGroups;
	}
}
