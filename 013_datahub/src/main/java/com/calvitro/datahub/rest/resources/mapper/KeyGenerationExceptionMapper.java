/*
 * Maps KeyGenerationException to 400 Bad Request; the inherited toResponse logs the exception and
 * returns its localized message as plain text.
 */
package com.calvitro.datahub.rest.resources.mapper;

import com.calvitro.datahub.composition.key.KeyGenerationException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for key generation exceptions.
 */
@Provider
public class KeyGenerationExceptionMapper extends BaseExceptionMapper<KeyGenerationException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

}
