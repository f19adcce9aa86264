/*
 * Maps NotFoundException to a 400 Bad Request status, with the base mapper supplying the error
 * logging and the plain-text message body.
 */
package com.calvitro.datahub.rest.resources.mapper;

import com.calvitro.datahub.facade.NotFoundException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for not found exception.
 */
@Provider
public class NotFoundExceptionMapper extends BaseExceptionMapper<NotFoundException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

}
