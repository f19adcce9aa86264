/*
 * Pass-through handler for bonus-buy groups bound for CanonicalPromotionPriceRow, the same target
 * PromotionPriceRowGroupingHandler accepts. It returns each group unchanged. Its isApplicable
 * check also clears the shared promotion price row flag whenever it matches.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.sappricing.domain.RawBonusBuy;
import com.calvitro.datahub.sappricing.grouping.impl.GroupingHandlerBase;

import java.util.Collections;
import java.util.List;

public class UtilityGroupingHandler extends GroupingHandlerBase
{
	public UtilityGroupingHandler()
	{
		super();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{
		validateCompositionGroup(compositionGroup);
		final String canonicalItemType = getCanonicalItemType(compositionGroup);

		// The reset happens inside the check itself, so each matching call clears the flag even if
		// group is never called afterwards.
		if (RawBonusBuy._TYPECODE.equals(compositionGroup.getItems().get(0).getType()) && 
				canonicalItemType.equals("CanonicalPromotionPriceRow")) 
		{
			// reset the promotion price row flag that the bundle and fixed price handlers set
			groupingHandlerUtility.setPromotionPriceRowValidity(false);
			return true;
		}
		return false;
	}

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		
		// Always returns the input as a one-element list without reading any attribute.
		return Collections.singletonList(compositionGroup);
		
	}

}
