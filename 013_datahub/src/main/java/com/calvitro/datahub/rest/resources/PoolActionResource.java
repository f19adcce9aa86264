/*
 * Exposes a pool's composition and publication actions over REST: starting new actions, listing
 * them paged or in full, fetching one action and its errors, and passing target-system publication
 * paths to PublicationResource. Each endpoint first checks its required path values and throws
 * IllegalArgumentException when one is missing. It then delegates to the injected
 * DataHubPoolActionFacade and wraps the result in a response. No template in this class declares
 * poolName, so it is non-null only when an enclosing path supplies it. getCompositionActions
 * relies on that to choose between a per-pool list and a paged global list.
 */
package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.dto.event.CompositionActionData;
import com.calvitro.datahub.dto.event.PoolActionData;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.facade.event.DataHubPoolActionFacade;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.rest.response.PagedResponse;

import java.util.List;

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
 * REST resource to provide information about pool actions such as composition and publication. Also
 * allows to start new actions.
 */
@Component
@Path("/")
@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
public class PoolActionResource extends SecurityContextAwareResource
{
	// Injected facade behind every endpoint; it must be set before any request.
	private DataHubPoolActionFacade poolActionFacade;

	/**
	 * This resource is used to start a new composition action
	 *
	 * @return compositionActionData
	 */
	@POST
	@Path("/compositions")
	public Response createCompositionAction(@PathParam("poolName") final String poolName)
	{
		verifyPoolNameIsNotEmpty(poolName);
		// The action sent to the facade carries only the pool name, and the created action the
		// facade returns becomes the response body.
		final CompositionActionData compositionActionData = new CompositionActionData();
		compositionActionData.setPoolName(poolName);
		final CompositionActionData newCompositionActionData = poolActionFacade.createCompositionAction(compositionActionData);
		return Response.ok(newCompositionActionData).build();
	}

	/**
	 * This resource is used to start a new publication action
	 *
	 * @return publicationActionData
	 */
	@POST
	@Path("/publications")
	public Response createPublicationAction(@PathParam("poolName") final String poolName, @Context UriInfo uriInfo,
	                                        PublicationActionData poolActionData)
	{
		verifyPoolNameIsNotEmpty(poolName);
		// The type is validated before the pool name is copied into the posted action, so a bad
		// type is rejected before the facade is reached.
		verifyPublicationType(poolActionData.getType());

		poolActionData.setPoolName(poolName);

		String serverPath = getServerPath(uriInfo);

		PublicationActionData actionData = poolActionFacade.createPublicationAction(poolActionData, serverPath);
		return Response.ok(actionData).build();
	}

	@Path("/publications/")
	@GET
	public Response getPublicationActions(@PathParam("poolName") final String poolName,
	                                      @DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
	                                      @DefaultValue("50") @QueryParam("pageSize") final int pageSize)
	{
		verifyPoolNameIsNotEmpty(poolName);
		// Page number and size default to 0 and 50 when the query omits them.
		final DataHubPageable pageRequest = new DefaultDataHubPageRequest(pageNumber, pageSize);
		final DataHubPage<PublicationActionData> page = poolActionFacade.getPublicationActions(pageRequest, poolName);
		// The anonymous subclass keeps the List<PublicationActionData> type for the entity writer.
		// Only the page content is serialized; the total goes to PagedResponse.
		final GenericEntity<List<PublicationActionData>> entity = new GenericEntity<List<PublicationActionData>>(page.getContent()){};
		return PagedResponse.withPagination(Response.ok(entity), page.getTotalElements());
	}


	private String getServerPath(UriInfo uriInfo)
	{
		return uriInfo.getBaseUri().toString().substring(0, uriInfo.getBaseUri().toString().lastIndexOf('/'));
	}

	/**
	 * Resource to provide information about performed pool actions. Returns all pool actions for the pool given
	 * as path param; the pool name must be specified.
	 *
	 * @return A Representation of PoolActionData
	 */
	@GET
	@Path("/pool-history")
	public Response getAllPoolActions(@PathParam("poolName") final String poolName)
	{
		verifyPoolNameIsNotEmpty(poolName);
		// Unpaged: every action of the pool comes back in one list.
		final List<PoolActionData> poolActionDataList = poolActionFacade.getPoolActionsForPool(poolName);
		GenericEntity<List<PoolActionData>> entity = new GenericEntity<List<PoolActionData>>(poolActionDataList)
		{
		};
		return Response.ok(entity).build();
	}

	/**
	 * Resources that exposes all composition history.
	 *
	 * @return A Representation of CompositionActionData
	 */
	@Path("/compositions/")
	@GET
	public Response getCompositionActions(@PathParam("poolName") final String poolName,
	                                      @DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
	                                      @DefaultValue("50") @QueryParam("pageSize") final int pageSize,
	                                      @QueryParam("q") final String queryString)
	{
		// A non-empty pool name returns every composition of that pool unpaged and ignores
		// pageNumber, pageSize and q. An empty or absent one returns a page of compositions
		// filtered by q.
		return !StringUtils.isEmpty(poolName) ?
				findCompositionActions(poolName) : findCompositionActions(pageNumber, pageSize, queryString);
	}

	private Response findCompositionActions(final String poolName)
	{
		List<CompositionActionData> compostionActionList = poolActionFacade.getCompositionActions(poolName);
		GenericEntity<List<CompositionActionData>> entity = new GenericEntity<List<CompositionActionData>>(compostionActionList){};
		return Response.ok(entity).build();
	}

	private Response findCompositionActions(final int pageNumber, final int pageSize, final String queryString)
	{
		final DataHubPageable pageable = new DefaultDataHubPageRequest(pageNumber, pageSize);
		// queryString is null when q is absent and is passed through unchanged.
		final DataHubPage<CompositionActionData> actions = poolActionFacade.getCompositionActions(pageable, queryString);
		final GenericEntity<List<CompositionActionData>> entity = new GenericEntity<List<CompositionActionData>>(
				actions.getContent())
		{
		};
		return PagedResponse.withPagination(Response.ok(entity), actions.getTotalElements());
	}


	/**
	 * This subresource exposes information about one specific Composition Action
	 *
	 * @return representation of CompositionData
	 */
	@Path("/compositions/{compositionId}")
	@GET
	public Response getCompositionAction(@PathParam("poolName") final String poolName,
	                                     @PathParam("compositionId") final Long compositionId)
	{
		verifyPoolNameIsNotEmpty(poolName);
		// Both checks throw IllegalArgumentException before the facade is called.
		verifyActionIdIsNotEmpty(compositionId);
		final CompositionActionData compositionAction = poolActionFacade.getCompositionAction(poolName, compositionId);
		return Response.ok(compositionAction).build();
	}

	/**
	 * This method provide a list of errors associated with one composition action.
	 *
	 * @return A list of ErrorData representations.
	 */
	@Path("/compositions/{compositionId}/errors")
	@GET
	public Response getCompositionActionErrors(@PathParam("compositionId") final Long compositionId,
	                                          @DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
	                                          @DefaultValue("50") @QueryParam("pageSize") final int pageSize)
	{

		// No pool name is checked here, because errors are looked up by composition id alone.
		verifyActionIdIsNotEmpty(compositionId);

		final DataHubPage<ErrorData> compositionErrors = poolActionFacade.getCompositionErrors(compositionId,
				new DefaultDataHubPageRequest(pageNumber, pageSize));

		final GenericEntity<List<ErrorData>> entity = new GenericEntity<List<ErrorData>>(compositionErrors.getContent())
		{
		};
		return PagedResponse.withPagination(Response.ok(entity), compositionErrors.getTotalElements());
	}

	private void verifyPublicationType(final String type)
	{
		// The comparison uses each constant's toString and is case-sensitive.
		final String retryType = PoolActionData.ActionType.RETRY_ITEMS_PUBLICATION.toString();
		final String publicationType = PoolActionData.ActionType.PUBLICATION.toString();
		// A null or empty type passes. Any other value must equal one of the two strings exactly,
		// otherwise the whole request fails with IllegalArgumentException.
		if (!StringUtils.isEmpty(type) && !type.equals(retryType) && !type.equals(publicationType))
		{
			throw new IllegalArgumentException("The type parameter is incorrect. The accepted values are: "
					+ publicationType + ", " + retryType);
		}
	}

	private void verifyPoolNameIsNotEmpty(final String poolName)
	{
		// StringUtils.isEmpty treats null and "" as empty but not whitespace, so a pool name of "
		// " passes.
		if (StringUtils.isEmpty(poolName))
		{
			throw new IllegalArgumentException("Pool name must be specified for loading actions");
		}
	}

	private void verifyActionIdIsNotEmpty(final Long actionId)
	{
		// Only null is rejected, so zero or negative ids still reach the facade.
		if (actionId == null)
		{
			throw new IllegalArgumentException("Action Id must be specified for loading Actions");
		}
	}


	/**
	 * This subresource exposes information about one publication Action.
	 *
	 * @param actionId
	 * @return representation of PublicationActionData
	 */
	@Path("/publications/{actionId}")
	@GET
	public Response getPublicationAction(@PathParam("poolName") final String poolName, @PathParam("actionId") final Long actionId)
	{
		verifyPoolNameIsNotEmpty(poolName);
		verifyActionIdIsNotEmpty(actionId);
		final PublicationActionData poolActionData = poolActionFacade.getPublicationAction(poolName, actionId);
		return Response.ok(poolActionData).build();
	}


	// Sub-resource locator: it has no HTTP method annotation, so the rest of the path is matched
	// against PublicationResource's methods and that class's own @Path is ignored. The actionId
	// captured here is visible there as a path parameter.
	@Path("/publications/{actionId}/target-system-publications")
	public Class publicationResource()
	{
		return PublicationResource.class;
	}


	@Required
	public void setDataHubPoolActionFacade(final DataHubPoolActionFacade dataHubPoolActionFacade)
	{
		this.poolActionFacade = dataHubPoolActionFacade;
	}
}
