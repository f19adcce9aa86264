package com.calvitro.datahub.grouping.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.domain.RawMATMAS;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.RawItemService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * CompositionGroup handler for the purposes of syncing relations between ProductAttributeValues (resp. categories)
 * in SAP and hybris Commerce. Relations from ProductAttributeValue (resp. category) to SalesOrganization and
 * DistributionChannel of CanonicalProductAttributeValueSalesRelations have to be created automatically. This handler is responsible for
 * preparing data for variant relations
 */
public class VariantAttributeValueSalesRelationGroupingHandler extends AbstractGroupingHandler
{
	private RawItemService rawItemService;
	private DataItemService dataItemService;

	/**
	 * Default constructor.
	 */
	public VariantAttributeValueSalesRelationGroupingHandler()
	{
		super(RawMATMAS.class, "CanonicalProductVariantAttributeValue");
		setOrder(-500);
	}

	@Override
	protected <T extends RawItem> List<CompositionGroup<T>> groupInternal(final CompositionGroup<T> cg)
	{
		assert (getOrder() < 0);
		final List<T> group = new ArrayList<T>();
		// Maps each MATNR to its distinct (VKORG, VTWEG) pairs. It is filled from the whole group
		// before any cloning, so an item also gets pairs from items listed after it.
		final Map<String, Set<Map.Entry<String, String>>> productSalesDistribution = new HashMap<String, Set<Map.Entry<String, String>>>();

		final DataItemAttribute rawMATNR = dataItemService.getDataItemAttribute("RawMATMAS", "E1MARAM-MATNR");
		final DataItemAttribute rawVKORG = dataItemService.getDataItemAttribute("RawMATMAS", "E1MARAM-E1MVKEM-VKORG");
		final DataItemAttribute rawVTWEG = dataItemService.getDataItemAttribute("RawMATMAS", "E1MARAM-E1MVKEM-VTWEG");

		final DataItemAttribute rawCLASS_TYPE = dataItemService.getDataItemAttribute("RawMATMAS",
				"E1MARAM-E1CUCFG-E1CUINS-CLASS_TYPE");
		final DataItemAttribute rawCHARC = dataItemService.getDataItemAttribute("RawMATMAS",
				"E1MARAM-E1CUCFG-E1CUVAL-CHARC");
		final DataItemAttribute raw_variantValueSalesOrganization = dataItemService.getDataItemAttribute("RawMATMAS",
				"variantValueSalesOrganization");
		final DataItemAttribute raw_variantValueDistributionChannel = dataItemService.getDataItemAttribute("RawMATMAS",
				"variantValueDistributionChannel");

		for (final T item : cg.getItems())
		{
			//first round, figure out product's sales and distribution channels
			final String matnr = (String) rawMATNR.getValue(item);
			// An item missing MATNR, VKORG or VTWEG contributes no pair, but it is still
			// considered for expansion in the second pass.
			final String vkorg = (String) rawVKORG.getValue(item);
			final String vtweg = (String) rawVTWEG.getValue(item);
			if ((matnr == null) || matnr.isEmpty() || (vkorg == null) || vkorg.isEmpty()
					|| (vtweg == null) || vtweg.isEmpty())
			{
				continue;
			}
			Set<Map.Entry<String, String>> set = productSalesDistribution.get(matnr);
			set = (set == null) ? new HashSet<Map.Entry<String, String>>() : set;
			// Entry equality makes duplicate (VKORG, VTWEG) pairs of one product collapse into
			// one.
			set.add(Collections.singletonMap(vkorg, vtweg).entrySet().iterator().next());
			productSalesDistribution.put(matnr, set);

		}

		//cg for 1 product, only thing we now need N attributes(characteristic) so multiply this property
		for (final T item : cg.getItems())
		{
			// The original always stays in the output, and its clones follow it directly.
			group.add(item);
			final String matnr = (String) rawMATNR.getValue(item);
			final String classType = (String) rawCLASS_TYPE.getValue(item);
			final String charc = (String) rawCHARC.getValue(item);

			// Only items with non-empty MATNR, CLASS_TYPE and CHARC are expanded. For example, an
			// item whose product has two pairs yields the original plus two clones.
			if ((matnr == null) || matnr.isEmpty() || (classType == null) || classType.isEmpty() || (charc == null)
					|| charc.isEmpty())
			{
				continue;
			}

			Set<Map.Entry<String, String>> set = productSalesDistribution.get(matnr);
			// A product with no collected pairs gets no clones, only its original item.
			set = set == null ? Collections.<Map.Entry<String, String>> emptySet() : set;

			for (final Map.Entry<String, String> e : set)
			{
				final T newItem = rawItemService.clone(item);
				raw_variantValueSalesOrganization.setValue(newItem, e.getKey());
				raw_variantValueDistributionChannel.setValue(newItem, e.getValue());
				group.add(newItem);
			}
		}

		return Collections.singletonList(new CompositionGroup<T>(group, cg.getAttributes(), cg.getPool()));
	}

	/**
	 * The handler is applicable for any composition group which contains {@link RawMATMAS} items.
	 * 
	 * @param cg
	 *           the composition group
	 * @return true if the pre-conditions are met
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg)
	{
		Preconditions.checkArgument(cg != null, "Composition Group cannot be null");
		assert (cg != null);
		Preconditions.checkArgument(cg.getItems() != null, "Composition Group Items cannot be null");
		Preconditions.checkArgument(!cg.getItems().isEmpty(), "Composition Group must contain RawItems");

		// Only the first item's type decides applicability. A null or empty group throws instead
		// of returning false.
		if (!rawItemClass.getSimpleName().equals(cg.getItems().get(0).getType()))
		{
			return false;

		}

		return true;

	}

	/**
	 * @param dataItemService
	 *           the dataItemService to set
	 */
	@Required
	public void setDataItemService(final DataItemService dataItemService)
	{
		this.dataItemService = dataItemService;
	}

	/**
	 * @param rawItemService
	 *           the rawItemService to set
	 */
	@Required
	public void setRawItemService(final RawItemService rawItemService)
	{
		this.rawItemService = rawItemService;
	}

}
