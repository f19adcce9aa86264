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
 * REST resource to retrieve canonical items
 */
@Component
@Produces(
{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Consumes(
{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Path("/canonical-items")
public class CanonicalItemResource extends SecurityContextAwareResource
{
	private ItemDataHATEOASFacade dataItemFacade;

	/**
	 * Retrieves the canonical item with the given identifier
	 *
	 * @param itemId
	 *           canonical item identifier
	 * @return the item data
	 */
	@GET
	@Path("/{itemId}")
	public Response getCanonicalItem(@PathParam("itemId") final Long itemId, @Context final UriInfo uriInfo)
	{
		final ItemData canonicalItem = dataItemFacade.getCanonicalItem(uriInfo, itemId);
		// The empty braces make an anonymous subclass, so JAX-RS can read the entity's full
		// generic type when choosing a writer.
		final GenericEntity<ItemData> entity = new GenericEntity<ItemData>(canonicalItem)
		{
		};
		// The item is returned as the facade built it. uriInfo is passed in so the facade can use
		// the request's URI.
		return Response.ok(entity).build();
	}

	/**
	 * Sets the dataItemFacade.
	 * 
	 * @param dataItemFacade
	 *           the dataItemFacade to set
	 */
	@Required
	public void setDataItemFacade(final ItemDataHATEOASFacade dataItemFacade)
	{
		this.dataItemFacade = dataItemFacade;
	}

}
