/*
 * Accepts bonus-buy groups bound for CanonicalProductBundle. It keeps a group only when its type,
 * category and value pass a fixed test. Each kept group also raises a flag in the shared
 * groupingHandlerUtility, and PromotionPriceRowGroupingHandler reads that flag before it will keep
 * any group of its own.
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
 * ProductBundle Group
 */
public class ProductBundleGroupingHandler extends GroupingHandlerBase
{

	public ProductBundleGroupingHandler()
	{
		super();
	}


	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{
		validateCompositionGroup(compositionGroup);
		final String canonicalItemType = getCanonicalItemType(compositionGroup);

		if (RawBonusBuy._TYPECODE.equals(compositionGroup.getItems().get(0).getType()) && 
				canonicalItemType.equals("CanonicalProductBundle")) 
		{
			return true;
		}
		return false;
	}
	

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		List<CompositionGroup<T>> newGroups = Collections.emptyList();

		// Each value comes from the first item that yields non-null for it; the loop still visits
		// every item but changes nothing once all three are set.
		String bbyType = null;
		String bbyCategory = null;
		String bbyValue = null;

		for (T item : compositionGroup.getItems()) 
		{		
			if (bbyType == null) {
				DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy", "E1WPBB01-E1WPBB05-BBY_TYPE");
				bbyType = (String) dataItemAttribute.getValue(item);
			}

			if (bbyCategory == null) {
				DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy", "E1WPBB01-CATEG");
				bbyCategory = (String) dataItemAttribute.getValue(item);
			}

			if (bbyValue == null) {
				DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy", "E1WPBB01-E1WPBB05-E1WPBB06-KOND_VAL");
				bbyValue = (String) dataItemAttribute.getValue(item);
			}
		}
				
		// R | C | Product Bundle
		if ("R".equals(bbyType) && "C".equals(bbyCategory) && !"0.000".equals(bbyValue))
		{
			// The value test is a string comparison against "0.000" only, so a null value or a
			// differently formatted zero such as "0" still lets the group through.
			newGroups = Collections.singletonList(compositionGroup);
			// The flag stays true until UtilityGroupingHandler.isApplicable clears it for a
			// matching group. Any promotion price row group checked in between is therefore
			// allowed through.
			groupingHandlerUtility.setPromotionPriceRowValidity(true);
		}

		print(compositionGroup, newGroups.size());
		return newGroups;
	}
}
