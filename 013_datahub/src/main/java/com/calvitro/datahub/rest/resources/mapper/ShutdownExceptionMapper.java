/*
 * Maps ShutdownException to 503 Service Unavailable, the same status used for processing
 * exceptions; the base mapper logs it and returns its message.
 */
package com.calvitro.datahub.rest.resources.mapper;

import com.calvitro.datahub.shutdown.ShutdownException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for ShutdownException.
 */
@Provider
public class ShutdownExceptionMapper extends BaseExceptionMapper<ShutdownException>
{
    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.SERVICE_UNAVAILABLE;
    }
}
