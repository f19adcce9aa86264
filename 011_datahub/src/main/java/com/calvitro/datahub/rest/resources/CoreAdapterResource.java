package com.calvitro.datahub.rest.resources;

import com.calvitro.datahub.core.adapter.api.CoreAdapterFacade;
import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.core.impex.ImpexWriterUtils;
import com.calvitro.datahub.dto.publication.CoreAdapterExportData;
import com.calvitro.datahub.dto.publication.PublicationResult;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.stereotype.Component;

/**
 * REST like API for accessing the hybris Core Adapter.
 */
@Component
@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
@Path("/core-publications")
public class CoreAdapterResource {

    private static final Logger logger = LoggerFactory.getLogger(CoreAdapterResource.class);

    private CoreAdapterFacade coreAdapterFacade;
    // Used only when a request has no pageSize parameter. It is set through the @Required setter
    // below.
    private int defaultPageSize;

    /**
     * Finds data which matches the search criteria.
     * @param publicationId id of publication
     * @param itemType which matches items will be searched for
     * @param targetName name of the target system from which the request comes
     * @param locale The payload is localized in this locale (format language_COUNTRY)
     * @param fields represent first elements of every data row
     * @param lastProcessedId represent the id after which it is possible to get the data
     * @param pageSize represent the maximum number of the fetched items
     * @return a response with the found data rows as plain text
     */
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    @Path("/{publicationId}/{itemType}")
    public Response findForExport(@PathParam("publicationId") final Long publicationId,
                                  @PathParam("itemType") final String itemType,
                                  @QueryParam("targetName") final String targetName,
                                  @QueryParam("locale") final String locale,
                                  @QueryParam("fields") final String fields,
                                  @DefaultValue("0") @QueryParam("lastProcessedId") final Long lastProcessedId,
                                  @QueryParam("pageSize") final Integer pageSize) {
        // These checks run only with assertions enabled. The path template always supplies both
        // segments, so they mainly record that expectation.
        assert publicationId != null : "Cannot be null on the URL path";
        assert itemType != null : "Cannot be null on the URL path";

        logger.info("Received request /" + publicationId + "/" + itemType
                + "?target_name=" + targetName + "&fields=" + fields
                + "&locale=" + locale + "&lastProcessedId=" + lastProcessedId
                + "&pageSize=" + pageSize);

        // An absent pageSize falls back to defaultPageSize, but an explicit value, including 0 or
        // a negative number, is passed through unchanged. With a default of 100, a request without
        // pageSize asks for 100 items, while pageSize=25 asks for 25.
        final int numOfItemsToExport = pageSize == null ? defaultPageSize : pageSize;

        // Argument order differs from this method's parameters: targetName comes before itemType.
        // lastProcessedId is 0 when the query omits it, so paging starts from the beginning.
        // Callers fetch the next page by sending the last id they received.
        final CoreAdapterExportData reqData = new CoreAdapterExportData(
                publicationId, targetName, itemType, locale,
                fields, lastProcessedId, numOfItemsToExport);

        final ImpexBlock block = coreAdapterFacade.findForExport(reqData);

        // The block is returned as plain-text data rows, matching the TEXT_PLAIN override on this
        // method.
        final String content = ImpexWriterUtils.buildDataRows(block);
        return Response.status(Response.Status.OK).entity(content).build();
    }

    /**
     * This method allows a 3rd party integration system to complete
     * an already started publication.
     *
     * @param publicationId the unique identifier of the publication that needs to be updated.
     * @param exportResult the status of the whole export procedure. This status tells if an error occurred while
     * the 3rd party was reading the current publication data.
     * @return an empty HTTP response with a 200 status.
     */
    @PUT
    @Path("/{publicationId}")
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response completePublication(@PathParam("publicationId") final Long publicationId,
                                        final PublicationResult exportResult) {
        logger.info("Core adapter completes publication {} with status {}",
                publicationId, exportResult.getStatus());
        // Returns 200 with an empty body once the facade call returns. Any exception from the
        // facade propagates to the JAX-RS runtime instead.
        coreAdapterFacade.completePublication(publicationId, exportResult);

        return Response.ok().build();
    }

    /**
     * Sets API facade of the Core Adapter component.
     *
     * @param coreAdapterFacade the API facade implementation
     */
    @Required
    public void setCoreAdapterFacade(final CoreAdapterFacade coreAdapterFacade) {
        this.coreAdapterFacade = coreAdapterFacade;
    }
    /**
     * Sets the default page size.
     *
     * @param defaultPageSize the page size value
     */
    @Required
    public void setDefaultPageSize(final int defaultPageSize) {
        this.defaultPageSize = defaultPageSize;
    }
}
