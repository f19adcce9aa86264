/*
 * Accepts bonus-buy groups bound for CanonicalProductBOGOF and keeps or drops each group as a
 * whole. One pass over the items collects four header values and the buy and get material numbers.
 * The group survives only if the header values match one fixed combination and every get material
 * also appears among the buy materials.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.sappricing.domain.RawBonusBuy;
import com.calvitro.datahub.sappricing.grouping.impl.GroupingHandlerBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ProductBOGOF Group
 *
 */
public class ProductBOGOFGroupingHandler extends GroupingHandlerBase
{

	public ProductBOGOFGroupingHandler()
	{
		super();
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{
		validateCompositionGroup(compositionGroup);
		final String canonicalItemType = getCanonicalItemType(compositionGroup);

		if (RawBonusBuy._TYPECODE.equals(compositionGroup.getItems().get(0).getType()) && 
				canonicalItemType.equals("CanonicalProductBOGOF")) 
		{
			return true;
		}
		return false;
	}

	// For discount we need all the BBySY for Bene Mat No and then need to group all the BBySY. If one bene is not present in list then discard.
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		// Each of the four values below comes from the first item that yields a non-null result
		// for it; later items never overwrite it.
		List<CompositionGroup<T>> newGroups = Collections.emptyList();
		final List<String> buyProductsList = new ArrayList<String>();
		final List<String> getProductsList = new ArrayList<String>();
		String bbyType = null;
		String bbyCategory = null;
		String bbyBuyQuantity = null;
		String bbyValue = null;


		for (final T item : compositionGroup.getItems()) 
		{
			if (bbyType == null) {
				final DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy",
						"E1WPBB01-E1WPBB05-BBY_TYPE");
				bbyType = (String) dataItemAttribute.getValue(item);
			}

			if (bbyCategory == null) {
				final DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy", "E1WPBB01-CATEG");
				bbyCategory = (String) dataItemAttribute.getValue(item);
			}

			if (bbyBuyQuantity == null) {
				final DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy",
						"E1WPBB01-E1WPBB03-E1WPBB04-MAT_QUAN");
				bbyBuyQuantity = (String) dataItemAttribute.getValue(item);
			}
			
			if (bbyValue == null) {
				final DataItemAttribute dataItemAttribute = dataItemService.getDataItemAttribute("RawBonusBuy",
						"E1WPBB01-E1WPBB05-E1WPBB06-KOND_PER");
				bbyValue = (String) dataItemAttribute.getValue(item);
			}

			// The buy and get materials are read from every item, not just the first. Null or
			// empty values are skipped, so they never count toward the match below.
			final String bbyBuyProduct = (String) dataItemService.getDataItemAttribute("RawBonusBuy",
					"E1WPBB01-E1WPBB03-E1WPBB04-MAT_NR").getValue(item);

			final String bbyGetProduct = (String) dataItemService.getDataItemAttribute("RawBonusBuy", 
					"E1WPBB01-E1WPBB02-MAT_NR").getValue(item);

			if (bbyBuyProduct != null && !bbyBuyProduct.isEmpty()) {
				buyProductsList.add(bbyBuyProduct);
			}

			if (bbyGetProduct != null && !bbyGetProduct.isEmpty()) {
				getProductsList.add(bbyGetProduct);
			}
		}

		// The comparisons are exact string matches, so a value such as "100" or "100.00" does not
		// equal "100.000" and the group is dropped. A null type, category or value also fails
		// here.
		if ("%".equals(bbyType) && "M".equals(bbyCategory) && "100.000".equals(bbyValue) && 
				bbyBuyQuantity != null && !bbyBuyQuantity.isEmpty())
		{
			// Duplicates and order do not matter, and an empty get list always passes. Example:
			// buy [A, B] with get [B, A] is kept, while buy [A] with get [A, C] is dropped because
			// C has no buy entry.
			if (buyProductsList.containsAll(getProductsList))
			{
				newGroups = Collections.singletonList(compositionGroup);
			}
		}

		print(compositionGroup, newGroups.size());
		return newGroups;
	}
}
