/*
 * Splits each customer composition group into one group per contact plus the original group.
 * `group` walks the items. For every item with a contact id, `filterRawItems` clones the item into
 * a contact-only item and strips contact fields from the original in place. The contact groups
 * reuse the source group's attributes and pool.
 */
package com.calvitro.datahub.sapcustomer.grouping.impl;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.RawItemService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Required;

public class RawDEBMASCanonicalPartyGroupingHandler implements GroupingHandler
{
	private int order;
	private RawItemService rawItemService;

	/**
	 * Contact fields that stay on the customer item after the split; every other E1KNVKM field is
	 * cleared there.
	 */
	private static List<String> contactFieldsToKeep = Arrays.asList("E1KNA1M-E1KNVKM-PARNR", "E1KNA1M-E1KNVKM-MSGFN");

	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg)
	{
		final Map<String, List<T>> contacts = new HashMap<String, List<T>>();

		for (final T rawItem : cg.getItems())
		{
			// Items with a null or empty contact id are left untouched and produce no contact
			// group.
			String contactId = (String) rawItem.getField("E1KNA1M-E1KNVKM-PARNR");
			if (contactId != null && !contactId.isEmpty())
			{
				filterRawItems(rawItem, contactId, contacts);
			}
		}

		List<CompositionGroup<T>> parties = new ArrayList<>();

		for (List<T> contactRawItems : contacts.values())
		{
			parties.add(new CompositionGroup<T>(contactRawItems, cg.getAttributes(), cg.getPool()));
		}

		// The original group comes last. Its items have already lost their non-kept contact
		// fields.
		parties.add(cg);

		return parties;
	}

	/**
	 * Splits the contact fields off into a cloned raw item keyed by the contact id, and clears them on the original
	 * item except for the fields kept for the customer.
	 */
	private <T extends RawItem> void filterRawItems(final T rawItem, final String contactId, final Map<String, List<T>> contacts)
	{
		// The clone is taken before anything is cleared, so it starts with the full field set.
		final T contactRawItem = rawItemService.clone(rawItem);

		for (final String rawItemFieldName : contactRawItem.getFields().keySet())
		{
			if (!rawItemFieldName.startsWith("E1KNA1M-E1KNVKM-"))
			{
				contactRawItem.setField(rawItemFieldName, null);
			}
		}

		// Fields are set to null rather than removed from the map.
		for (final String rawItemFieldName : rawItem.getFields().keySet())
		{
			if (rawItemFieldName.startsWith("E1KNA1M-E1KNVKM-") && !contactFieldsToKeep.contains(rawItemFieldName))
			{
				rawItem.setField(rawItemFieldName, null);
			}
		}

		// The contact id becomes the clone's customer key. For example, PARNR "C7" gives KUNNR
		// "C7".
		contactRawItem.setField("E1KNA1M-KUNNR", contactId);

		// Items sharing a contact id are collected into the same list, so they form a single
		// group.
		contacts.computeIfAbsent(contactId, key -> new ArrayList<T>()).add(contactRawItem);
	}

	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg)
	{
		// Only the first item and the first attribute are inspected.
		if (!"RawDEBMAS".equals(cg.getItems().get(0).getType()))
		{
			return false;
		}
		return "CanonicalParty".equals(cg.getAttributes().get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata()
				.getItemType());
	}

	@Override
	public int getOrder()
	{
		return order;
	}

	@Required
	public void setOrder(final int order)
	{
		assert order != 1 : "grouping order 1 is reserved for internal use by Data Hub";
		assert order != 2 : "grouping order 2 is reserved for internal use by Data Hub";
		// These checks run only with assertions enabled; otherwise any order is stored.
		assert order >= 3 : "grouping handler with order < 1 will run before Data Hub default handlers";
		this.order = order;
	}

	@Required
	@Resource(name = "rawItemService")
	public void setRawItemService(final RawItemService rawItemService)
	{
		this.rawItemService = rawItemService;
	}
}
