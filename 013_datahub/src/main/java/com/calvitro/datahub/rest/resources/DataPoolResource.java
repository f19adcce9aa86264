package com.calvitro.datahub.rest.resources;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.dto.item.ResultData;
import com.calvitro.datahub.dto.pool.PoolData;
import com.calvitro.datahub.facade.item.DataItemFacade;
import com.calvitro.datahub.facade.pool.DataHubPoolFacade;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.rest.resources.param.GetItemsRequest;
import com.calvitro.datahub.rest.response.PagedResponse;
import com.calvitro.datahub.validation.ValidationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.validation.Valid;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * RESTful resource to manage data pools.
 */
@Component
@Produces(
{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Consumes(
{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Path("/pools")
public class DataPoolResource extends SecurityContextAwareResource
{
	// Shared across requests and used only to parse the keyFields query parameter.
	private static final ObjectMapper objectMapper = new ObjectMapper();

	private DataHubPoolFacade dataHubPoolFacade;
	private DataItemFacade dataItemFacade;
	private ItemDataHATEOASFacade itemDataHATEOASFacade;

	/**
	 * Creates a new DataPool
	 *
	 * @param poolData
	 *           pool data
	 * @return pool data
	 */
	@POST
	public Response createPool(final PoolData poolData) throws ValidationException
	{
		final PoolData data = this.dataHubPoolFacade.createDataHubPool(poolData);
		return Response.ok(data).build();
	}

	/**
	 * Returns all existing data pools in the system or those that belong to a particular data feed (optional)
	 *
	 * @param feedName
	 *           feed name
	 * @param pageNumber
	 *           page number. Default value is 0
	 * @param pageSize
	 *           page size. Default value is 50
	 * @return returns a paged collection of data pools
	 */
	@GET
	public Response getAllPools(@PathParam("feedName") final String feedName,
			@DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
			@DefaultValue("50") @QueryParam("pageSize") final int pageSize)
	{
		final DefaultDataHubPageRequest pageRequest = new DefaultDataHubPageRequest(pageNumber, pageSize);
		final DataHubPage<PoolData> poolDataPage;

		// A null or empty feedName lists every pool, not just the pools of one feed.
		if (StringUtils.isNotEmpty(feedName))
		{
			poolDataPage = dataHubPoolFacade.getDataHubPoolsForFeed(feedName, pageRequest);
		}
		else
		{
			poolDataPage = dataHubPoolFacade.getDataHubPools(pageRequest);
		}
		final GenericEntity<List<PoolData>> entity = new GenericEntity<List<PoolData>>(poolDataPage.getContent())
		{
		};

		// The response carries this page of pools plus the total pool count for pagination.
		return PagedResponse.withPagination(Response.ok(entity), poolDataPage.getTotalElements());
	}

	/**
	 * Get a specific data pool for the given name
	 *
	 * @param poolName
	 *           pool name
	 * @return the PoolData
	 */
	@Path("/{poolName}/")
	@GET
	public Response getPool(@PathParam("poolName") final String poolName)
	{
		final PoolData poolData = this.dataHubPoolFacade.getDataHubPoolByName(poolName);
		return Response.ok(poolData).build();
	}

	/**
	 * Returns the pool action subresource.
	 *
	 * @return pool action resource class
	 */
	@Path("/{poolName}")
	public Class executePool()
	{
		return PoolActionResource.class;
	}

	/**
	 * Returns all items matching the request's filter criteria.
	 *
	 * @param request
	 *           all the request parameters wrapped as an object
	 * @param pageNumber
	 *           the page number
	 * @param pageSize
	 *           the page size
	 * @param uriInfo
	 *           the uri information
	 * @return A paged collection of items
	 */
	@GET
	@Path("/{poolName}/items/{type}")
	@Produces(
	{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
	public Response getItems(@Valid @BeanParam final GetItemsRequest request,
			@DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
			@DefaultValue("50") @QueryParam("pageSize") final int pageSize, @Context final UriInfo uriInfo)
	{
		// Runs the request object's own checks before any lookup, in addition to @Valid bean
		// validation.
		request.validate();

		// pageNumber counts from 0, and the default page size is 50.
		final DataHubPageable pageRequest = new DefaultDataHubPageRequest(pageNumber, pageSize);
		// Pool name, type and filter all come from the bound request object. Only paging comes
		// from the separate query parameters.
		final DataHubPage<ItemData> page = itemDataHATEOASFacade.findItems(uriInfo, request.getPoolName(), request.getType(),
				request.generateFilter(), pageRequest);
		final GenericEntity<List<ItemData>> entity = new GenericEntity<List<ItemData>>(page.getContent())
		{
		};

		return PagedResponse.withPagination(Response.ok(entity), page.getTotalElements());
	}

	/**
	 * Deletes the item containing the given key values for the given data pool and type.
	 *
	 * @param type
	 *           item type
	 * @param poolName
	 *           data pool name
	 * @param keyFields
	 *           key fields used to match for deletion. The value for this is expected to be a JSONized key: value
	 *           map of the key fields, e.g. {"name": "abc", "color": "red"}
	 * @return Result of the delete
	 */
	@DELETE
	@Path("/{poolName}/items/{type}")
	public Response deleteItem(@PathParam("type") final String type, @PathParam("poolName") final String poolName,
			@QueryParam("keyFields") final String keyFields)
	{
		// Unlike the feed variant, there is no branch for an absent parameter, so keyFields is
		// always parsed.
		HashMap<String, String> fieldMap;

		try
		{
			// Expects a JSON object of key fields, e.g. {"name": "abc", "color": "red"}.
			fieldMap = objectMapper.readValue(keyFields, HashMap.class);
		}
		catch (final IOException e)
		{
			// Bad JSON is reported as IllegalArgumentException, keeping the parse error as its
			// cause.
			throw new IllegalArgumentException("Invalid keyFields argument", e);
		}
		final ResultData data = dataItemFacade.deleteFromPool(poolName, type, fieldMap);

		return Response.ok(data).build();
	}

	/**
	 * Sets the dataHubPoolFacade.
	 *
	 * @param dataHubPoolFacade
	 *           the dataHubPoolFacade to set
	 */
	@Required
	public void setDataHubPoolFacade(final DataHubPoolFacade dataHubPoolFacade)
	{
		this.dataHubPoolFacade = dataHubPoolFacade;
	}

	/**
	 * Sets the dataItemFacade.
	 *
	 * @param dataItemFacade
	 *           the dataItemFacade to set
	 */
	@Required
	public void setDataItemFacade(final DataItemFacade dataItemFacade)
	{
		this.dataItemFacade = dataItemFacade;
	}

	/**
	 * Sets the itemDataHATEOASFacade.
	 *
	 * @param itemDataHATEOASFacade
	 *           the itemDataHATEOASFacade to set
	 */
	@Required
	public void setItemDataHATEOASFacade(final ItemDataHATEOASFacade itemDataHATEOASFacade)
	{
		this.itemDataHATEOASFacade = itemDataHATEOASFacade;
	}

}
