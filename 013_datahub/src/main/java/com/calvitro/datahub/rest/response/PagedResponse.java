package com.calvitro.datahub.rest.response;

import com.google.common.base.Preconditions;

import javax.ws.rs.core.Response;

public abstract class PagedResponse
{
    /**
     * The header value is the total item count across all pages, not a number of pages.
     */
    public static final String PAGE_COUNT_HEADER = "X-Count";

    /**
     * Builds the response with pagination settings.
     *
     * @param responseBuilder   JAX-RS Response Builder.
     * @param totalItemCount    Total number of Items available.
     * @return                  The built response.
     */
    public static Response withPagination(final Response.ResponseBuilder responseBuilder, final long totalItemCount)
    {
        // A null builder fails with IllegalArgumentException before any header is set.
        Preconditions.checkArgument(responseBuilder != null, "Cannot add pagination to a null response");
        return responseBuilder.header(PAGE_COUNT_HEADER, totalItemCount).build();
    }
}
