/*
 * Maps IllegalStateException to 400 Bad Request, reusing the base mapper's logging and its
 * plain-text localized message body.
 */
package com.calvitro.datahub.rest.resources.mapper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for illegal state exceptions.
 */
@Provider
public class IllegalStateExceptionMapper extends BaseExceptionMapper<IllegalStateException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

}
