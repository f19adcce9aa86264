/*
 * Maps a ConversionException to a 400 Bad Request; the inherited toResponse logs it and returns
 * its localized message as plain text.
 */
package com.calvitro.datahub.rest.resources.mapper;

import com.calvitro.datahub.conversion.base.ConversionException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for conversion exception.
 */
@Provider
public class ConversionExceptionMapper extends BaseExceptionMapper<ConversionException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

}
