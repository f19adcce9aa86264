/*
 * Serves a raw item by id at /raw-items/{itemId}. It passes the id and the request UriInfo to
 * ItemDataHATEOASFacade, which fetches the raw item and adds links built against the request's
 * base URI, and returns that item wrapped in a GenericEntity.
 */
package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.dto.item.ItemData;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * REST resource to get information about raw items.
 */
@Component
@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Path("/raw-items")
public class RawItemResource extends SecurityContextAwareResource
{
	// The HATEOAS facade rather than the plain item facade, injected through the setter before
	// requests.
	private ItemDataHATEOASFacade dataItemFacade;

	/**
	 * Get Raw Item for given ID.
	 *
	 * @param itemId
	 * @return Representation of ItemData
	 */
	@GET
	@Path("/{itemId}")
	public Response getRawItem(@PathParam("itemId") final Long itemId, @Context final UriInfo uriInfo)
	{
		// The UriInfo supplies the base URI from which the item's links are resolved.
		final ItemData canonicalItem = this.dataItemFacade.getRawItem(uriInfo, itemId);
		final GenericEntity<ItemData> entity = new GenericEntity<ItemData>(canonicalItem){};
		return Response.ok(entity).build();
	}


	@Required
	public void setDataItemFacade(final ItemDataHATEOASFacade dataItemFacade)
	{
		this.dataItemFacade = dataItemFacade;
	}
}
