/*
 * Maps IllegalArgumentException, such as the one GetItemsRequest.validate throws for status
 * combined with q, to a 400 plain-text response.
 */
package com.calvitro.datahub.rest.resources.mapper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for wrong arguments exceptions.
 */
@Provider
public class IllegalArgumentExceptionMapper extends BaseExceptionMapper<IllegalArgumentException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

}
