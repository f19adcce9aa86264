package com.calvitro.datahub.rest.resources;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvitro.datahub.dto.dataloading.DataLoadingActionData;
import com.calvitro.datahub.dto.feed.FeedData;
import com.calvitro.datahub.dto.item.ResultData;
import com.calvitro.datahub.facade.dataloading.DataLoadingFacade;
import com.calvitro.datahub.facade.feed.DataHubFeedFacade;
import com.calvitro.datahub.facade.item.DataItemFacade;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.rest.response.PagedResponse;
import com.calvitro.datahub.validation.ValidationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * RESTful resource to manage data feeds.
 */
@Component
@Produces(
{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Consumes(
{ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Path("/data-feeds")
public class DataFeedResource extends SecurityContextAwareResource
{
	// Shared across requests and used only to parse the rawFields query parameter.
	private static final ObjectMapper objectMapper = new ObjectMapper();

	private DataHubFeedFacade dataHubFeedFacade;
	private DataItemFacade dataItemFacade;
	private DataLoadingFacade dataLoadingFacade;

	/**
	 * Creates a new DataFeed
	 *
	 * @param feedData
	 * 		feed data
	 * @return basic description of a data feed
	 */
	@POST
	public Response createDataFeed(final FeedData feedData) throws ValidationException
	{
		final FeedData data = this.dataHubFeedFacade.createDataFeed(feedData);
		return Response.ok(data).build();
	}

	/**
	 * Returns all existing data feeds in the system.
	 *
	 * @return non-paged collection of feed definitions
	 */
	@GET
	public Response getAllDataFeeds()
	{
		final List<FeedData> feedData = this.dataHubFeedFacade.getDataFeeds();
		// Wrapped as GenericEntity so the list's element type is kept for XML/JSON writing.
		final GenericEntity<List<FeedData>> entity = new GenericEntity<List<FeedData>>(feedData)
		{
		};
		return Response.ok(entity).build();
	}

	/**
	 * Get a specific data feed for the provided name.
	 * 
	 * @param feedName
	 *           feed name
	 * @return the FeedData
	 */
	@Path("/{feedName}/")
	@GET
	public Response getDataFeed(@PathParam("feedName") final String feedName)
	{
		final FeedData feedData = this.dataHubFeedFacade.getDataFeedByName(feedName);
		return Response.ok(feedData).build();
	}

	/**
	 * Deletes the item containing the given key values for the given data feed and type 
	 *
	 * @param type
	 *           item type
	 * @param feedName
	 *           data feed name
	 * @param rawFields
	 *           optional raw data fields used to match for deletion. The value for this is expected to be a JSONized key: value map of
	 *           key fields, e.g. {"name": "abc", "color": "red"}
	 * @return Result of the delete
	 */
	@DELETE
	@Path("/{feedName}/types/{type}")
	public Response deleteItem(@PathParam("type") final String type, @PathParam("feedName") final String feedName,
			@QueryParam("rawFields") final String rawFields)
	{
		final ResultData result;
		// Without rawFields, every item of the type in the feed is deleted with no key matching.
		if (rawFields != null)
		{
			HashMap<String, String> fieldMap;

			try
			{
				// Expects a JSON object, e.g. {"name": "abc"} becomes a map with name=abc. Text
				// that is not valid JSON throws IOException.
				fieldMap = objectMapper.readValue(rawFields, HashMap.class);
			}
			catch (final IOException e)
			{
				// Bad JSON is reported as IllegalArgumentException, keeping the parse error as its
				// cause.
				throw new IllegalArgumentException("Invalid rawFields argument", e);
			}
			result = dataItemFacade.deleteByFeed(feedName, type, fieldMap);
		}
		else
		{
			result = dataItemFacade.deleteByFeed(feedName, type);
		}

		return Response.ok(result).build();
	}

	/**
	 * Returns all data loading actions matching provided criteria
	 *
	 * @param pageNumber
	 * 		page number. Default value is 0
	 * @param pageSize
	 * 		page size. Default value is 50
	 * @param filterString
	 * 		filter string criteria
	 *@return returns a paged collection of data loading actions matching the criteria
	 */
	@Path("/data-loads/")
	@GET
	public Response getDataLoadingActions(@DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
			@DefaultValue("50") @QueryParam("pageSize") final int pageSize, @QueryParam("q") final String filterString)
	{
		// pageNumber counts from 0, and the default page holds 50 actions.
		final DataHubPageable pageable = new DefaultDataHubPageRequest(pageNumber, pageSize);
		final DataHubPage<DataLoadingActionData> actions = dataLoadingFacade.getDataLoadingActions(pageable, filterString);

		final GenericEntity<List<DataLoadingActionData>> entity = new GenericEntity<List<DataLoadingActionData>>(
				actions.getContent())
		{
		};
		// The total count across all pages is passed along with this page's content.
		return PagedResponse.withPagination(Response.ok(entity), actions.getTotalElements());
	}

	/**
	 * Returns a pool resource subresource
	 *
	 * @return a DataPoolResource class
	 */
	@Path("/{feedName}/pools")
	public Class poolResource()
	{
		return DataPoolResource.class;
	}

	@Required
	public void setDataHubFeedFacade(final DataHubFeedFacade dataHubFeedFacade)
	{
		this.dataHubFeedFacade = dataHubFeedFacade;
	}

	@Required
	public void setDataItemFacade(final DataItemFacade dataItemFacade)
	{
		this.dataItemFacade = dataItemFacade;
	}

	@Required
	public void setDataLoadingFacade(final DataLoadingFacade dataLoadingFacade)
	{
		this.dataLoadingFacade = dataLoadingFacade;
	}
}
