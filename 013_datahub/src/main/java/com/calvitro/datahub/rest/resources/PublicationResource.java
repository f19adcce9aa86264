/*
 * Serves target-system publications: one publication, its errors, the publication status of its
 * canonical items and its target items. It also lists publications, either for one publication
 * action or paged with an optional query. It can be reached directly under
 * /target-system-publications, or as a sub-resource from the publication action path, where
 * actionId is bound and the list endpoint switches to the per-action form. Handlers check ids,
 * delegate to the injected PublicationFacade and wrap lists in GenericEntity, sending paged
 * results through PagedResponse with their total count.
 */
package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.dto.publication.CanonicalItemPublicationStatusData;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.facade.publication.PublicationFacade;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPageRequest;
import com.calvitro.datahub.rest.response.PagedResponse;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * REST resource to provide information about targetSystemPublication.
 * Also this resource provide a method to get list of target items.
 */
@Component
@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Path("/target-system-publications")
public class PublicationResource extends SecurityContextAwareResource{
	// Injected facade behind every handler; it must be set before requests.
	private PublicationFacade publicationFacade;

	/**
	 * Get the list of Target Items
	 * @param publicationId
	 * @param itemType
	 */
	@GET
	@Path("/{publicationId}/items/{itemType}")
	public Response findTargetItems(@PathParam("publicationId") final Long publicationId,
									@PathParam("itemType") final String itemType)
	{
		// The full list is returned without paging.
		List<ItemData> results = publicationFacade.findItems(publicationId, itemType);
		final GenericEntity<List<ItemData>> entity = new GenericEntity<List<ItemData>>(results)
		{
		};
		return Response.status(Response.Status.OK).entity(entity).build();
	}

	/**
	 * Get One TargetSystemPublication
	 *
	 * @param publicationId
	 * @return Representation of TargetSystemPublicationData
	 */
	@Path("/{publicationId}")
	@GET
	public Response getTargetSystemPublication(@PathParam("publicationId") final Long publicationId)
	{
		// A null id throws IllegalArgumentException before the facade is called.
		verifyPublicationIdNotEmpty(publicationId);
		final TargetSystemPublicationData targetSystemPublicationData = publicationFacade.getTargetSystemPublication(publicationId);
		return Response.ok(targetSystemPublicationData).build();
	}

	/**
	 * This method returns a page of publication errors.
	 * @param publicationId
	 * @param pageNumber
	 * @param pageSize
	 */
	@Path("/{publicationId}/errors")
	@GET
	public Response getTargetSystemPublicationErrors(@PathParam("publicationId") final Long publicationId,
												   @DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
												   @DefaultValue("50") @QueryParam("pageSize") final int pageSize)
	{
		// Default paging gives page 0 of 50 errors, and the total error count goes to
		// PagedResponse along with the page content.
		verifyPublicationIdNotEmpty(publicationId);
		final DataHubPage<ErrorData> publicationErrorData = publicationFacade
				.getTargetSystemPublicationErrors(publicationId, new DefaultDataHubPageRequest(pageNumber, pageSize));
		final GenericEntity<List<ErrorData>> entity = new GenericEntity<List<ErrorData>>(publicationErrorData.getContent()){};
		return PagedResponse.withPagination(Response.ok(entity), publicationErrorData.getTotalElements());
	}

	/**
	 * Get the publication statuses of the canonical items of a given target system publication
	 *
	 * @param pageNumber
	 * @param pageSize
	 * @param statuses comma separated statuses; must not be combined with queryString
	 * @param queryString example of query: containerId: A35 AND platformId: %tomcat%
	 */
	@Path("/{publicationId}/item-statuses")
	@GET
	public Response getTargetSystemPublicationItems(@PathParam("publicationId") final Long publicationId,
													@DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
													@DefaultValue("50") @QueryParam("pageSize") final int pageSize,
													@QueryParam("status") final String statuses,
													@QueryParam("q") final String queryString)
	{
		verifyPublicationIdNotEmpty(publicationId);
		DataHubPage<CanonicalItemPublicationStatusData> page;
		// status and q are mutually exclusive. When status is present its comma list becomes the
		// query; otherwise q is used as given, possibly null.
		if (statuses != null)
		{
			if (queryString != null)
			{
				// Any q that is present, even an empty one, is rejected when status is given.
				throw new IllegalArgumentException("Providing status and q query parameters is not allowed");
			}

			// Builds a grouped status query: status=A,B becomes status:(A B), and an empty status
			// value gives status:().
			final StringBuilder query = new StringBuilder("status:(");
			query.append(StringUtils.replace(statuses, ",", " ")).append(")");

			page = publicationFacade.getTargetSystemPublicationItems(publicationId, new DefaultDataHubPageRequest(pageNumber,
					pageSize), query.toString());
		}
		else
		{
			page = publicationFacade.getTargetSystemPublicationItems(publicationId, new DefaultDataHubPageRequest(pageNumber,
					pageSize), queryString);
		}

		// The page content becomes the body, and the total count is handed to PagedResponse
		// alongside it.
		final GenericEntity<List<CanonicalItemPublicationStatusData>> entity = new GenericEntity<List<CanonicalItemPublicationStatusData>>(
				page.getContent())
		{
		};
		return PagedResponse.withPagination(Response.ok(entity), page.getTotalElements());
	}

	/**
	 *
	 * This method loads all target system publications related to a publication action or with pagination
	 *
	 * @param actionId
	 * @param pageNumber
	 * @param pageSize
	 * @return a collection of TargetSystemPublications
	 */
	@GET
	public Response findTargetSystemPublications(@PathParam("actionId") Long actionId,
												 @DefaultValue("0") @QueryParam("pageNumber") final int pageNumber,
												 @DefaultValue("50") @QueryParam("pageSize") final int pageSize,
												 @QueryParam("q") final String queryString)
	{
		// Through the sub-resource path, actionId is bound and every publication of that action is
		// returned unpaged, ignoring paging and q. At /target-system-publications it is null, and
		// a paged, q-filtered list is returned instead.
		return actionId != null ?
				findTargetSystemPublications(actionId) : findTargetSystemPublications(pageNumber, pageSize, queryString);
	}

	private Response findTargetSystemPublications(final int pageNumber, final int pageSize, final String queryString)
	{
		// The defaults give the first 50 publications; q may be null and is passed through
		// unchanged.
		final DataHubPageable pageable = new DefaultDataHubPageRequest(pageNumber, pageSize);
		final DataHubPage<TargetSystemPublicationData> publications = publicationFacade.getTargetSystemPublications(pageable,
				queryString);
		final GenericEntity<List<TargetSystemPublicationData>> entity = new GenericEntity<List<TargetSystemPublicationData>>(
				publications.getContent())
		{
		};
		return PagedResponse.withPagination(Response.ok(entity), publications.getTotalElements());
	}

	private Response findTargetSystemPublications(final Long actionId)
	{
		// This check always passes here, since the dispatcher calls this overload only with a
		// non-null id.
		verifyActionIdIsNotEmpty(actionId);
		List<TargetSystemPublicationData> targetSystemPublicationData =
				publicationFacade.getTargetSystemPublications(actionId.longValue());
		GenericEntity<List<TargetSystemPublicationData>> entity = new GenericEntity<List<TargetSystemPublicationData>>(
				targetSystemPublicationData)
		{
		};
		return Response.ok(entity).build();
	}

	private void verifyPublicationIdNotEmpty(final Long publicationId)
	{
		// Only null is rejected; the id's value is not range-checked.
		if (publicationId == null)
		{
			throw new IllegalArgumentException("Publication Id e must be specified for loading Target System Publications");
		}
	}

	private void verifyActionIdIsNotEmpty(final Long actionId)
	{
		// Same null-only rule and message as the matching check in PoolActionResource.
		if (actionId == null)
		{
			throw new IllegalArgumentException("Action Id must be specified for loading Actions");
		}
	}

	@Required
	public void setPublicationFacade(final PublicationFacade publicationFacade)
	{
		this.publicationFacade = publicationFacade;
	}
}
