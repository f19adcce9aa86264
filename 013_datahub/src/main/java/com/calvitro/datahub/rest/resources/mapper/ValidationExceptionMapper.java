/*
 * Maps ValidationException to a 400 reply whose JSON body is the exception's failures rather than
 * its message text.
 */
package com.calvitro.datahub.rest.resources.mapper;

import com.calvitro.datahub.validation.ValidationException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for JSON validation exceptions.
 */
@Provider
public class ValidationExceptionMapper extends BaseExceptionMapper<ValidationException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

    @Override
    public Response toResponse(final ValidationException exception)
    {
        log.error("An exception intercepted", exception);
        // The status is written here directly, not through getMappedStatus, so changing the status
        // means editing both places.
        return Response.status(Response.Status.BAD_REQUEST).entity(exception.getFailures())
                .type(MediaType.APPLICATION_JSON_TYPE).build();
    }

}
