/*
 * Maps PublicationException to a 500 response; the base mapper logs it and returns the exception's
 * localized message as a plain-text body.
 */
package com.calvitro.datahub.rest.resources.mapper;

import com.calvitro.datahub.api.publication.PublicationException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for PublicationException exception.
 */
@Provider
public class ExportExceptionMapper extends BaseExceptionMapper<PublicationException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.INTERNAL_SERVER_ERROR;
    }

}
