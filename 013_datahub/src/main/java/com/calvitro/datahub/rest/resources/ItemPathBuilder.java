/*
 * Maps the two linkable id kinds to their resource classes and resolves an item URI from the
 * request's base URI, that class's @Path and the item id.
 */
package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.dto.item.IdAttributeName;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.UriInfo;

/**
 * Builds link for IdAttributeName type.
 */
public class ItemPathBuilder
{
	private final Map<IdAttributeName, Class> resourceMap = new HashMap<>();

	ItemPathBuilder()
	{
		loadMap();
	}

	private void loadMap()
	{
		resourceMap.put(IdAttributeName.rawItems, RawItemResource.class);
		resourceMap.put(IdAttributeName.canonicalItems, CanonicalItemResource.class);
	}

	public boolean supportsLink(final IdAttributeName idAttributeName)
	{
		return resourceMap.containsKey(idAttributeName);
	}

	public URI buildPath(final IdAttributeName idName, final UriInfo uriInfo, final String itemId)
	{
		if (!resourceMap.containsKey(idName))
		{
			return null;
		}

		return uriInfo.getBaseUriBuilder()
				.path(resourceMap.get(idName))
				.path(itemId).build();

	}
}
