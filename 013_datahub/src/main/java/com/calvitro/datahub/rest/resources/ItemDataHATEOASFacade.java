/*
 * Delegates item lookups to the injected DataItemFacade and adds links to each returned item
 * before handing it back. populateLinks reads attributes named after an IdAttributeName constant
 * and collects their ids. A fresh ItemPathBuilder then turns each id into a URI under the
 * request's base URI.
 */
package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.dto.item.AttributeValueData;
import com.calvitro.datahub.dto.item.IdAttributeName;
import com.calvitro.datahub.dto.item.ItemAttributeData;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.dto.item.Link;
import com.calvitro.datahub.facade.item.DataItemFacade;
import com.calvitro.datahub.filter.DataItemFilter;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.EnumUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Wraps DataItemFacade and returns it's results populated with HATEOAS links if possible.
 */
public class ItemDataHATEOASFacade
{

	private DataItemFacade dataItemFacade;

	public DataHubPage<ItemData> findItems(final UriInfo uriInfo, final String poolName, final String itemType,
										   final DataItemFilter filter, final DataHubPageable pageRequest)
	{
		DataHubPage<ItemData> pageOfItems = this.dataItemFacade.findItems(poolName, itemType, filter, pageRequest);
		// Links are added in place, so the page returned is the same one the wrapped facade
		// produced.
		pageOfItems.forEach(itemData -> populateLinks(uriInfo, itemData));
		return pageOfItems;
	}


	public ItemData getCanonicalItem(final UriInfo uriInfo, final Long itemId)
	{
		final ItemData itemData = this.dataItemFacade.getCanonicalItem(itemId);
		populateLinks(uriInfo, itemData);
		return itemData;
	}

	public ItemData getRawItem(final UriInfo uriInfo, final Long itemId)
	{
		final ItemData itemData = this.dataItemFacade.getRawItem(itemId);
		populateLinks(uriInfo, itemData);
		return itemData;
	}

	private void populateLinks(final UriInfo uriInfo, final ItemData itemData)
	{
		final List<ItemAttributeData> attributes = itemData.getItemAttributeDataList();
		// An item with no attribute list gets no links.
		if (attributes == null)
		{
			return;
		}

		attributes.forEach(aid ->
		{
			// isValidEnum is case-sensitive and returns false for a null name, so valueOf below
			// cannot throw.
			if (EnumUtils.isValidEnum(IdAttributeName.class, aid.getName()))
			{
				final IdAttributeName idName = IdAttributeName.valueOf(aid.getName());

				final ArrayList<Object> ids = new ArrayList<>();

				final Collection<AttributeValueData> values = aid.getAttributeValues();

				if (values != null)
				{
					for (AttributeValueData valueData : values)
					{
						// Each value object contributes all its entries: two values holding three
						// ids each yield six links.
						ids.addAll(valueData.getValue());

					}
				}

				final ItemPathBuilder pathBuilder = new ItemPathBuilder();
				ids.forEach(id ->
				{
					// Only rawItems and canonicalItems are registered in ItemPathBuilder, so other
					// id kinds add no link.
					if (pathBuilder.supportsLink(idName))
					{
						// The link type comes from the id kind and the URI from the builder.
						itemData.getLinks().add(new Link(Link.Type.toType(idName),
								pathBuilder.buildPath(idName, uriInfo, id.toString())));
					}
				});
			}
		});
	}

	@Required
	public void setDataItemFacade(final DataItemFacade facade)
	{
		this.dataItemFacade = facade;
	}
}
