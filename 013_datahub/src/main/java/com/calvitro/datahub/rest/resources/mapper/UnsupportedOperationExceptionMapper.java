/*
 * Maps UnsupportedOperationException to 400 Bad Request, with the inherited toResponse logging it
 * and returning its localized message as plain text.
 */
package com.calvitro.datahub.rest.resources.mapper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for unsupported operation exceptions.
 */
@Provider
public class UnsupportedOperationExceptionMapper extends BaseExceptionMapper<UnsupportedOperationException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

}
