/*
 * Fallback mapper for any Throwable, answering 400; JAX-RS picks the closest-typed mapper, so this
 * applies only when no narrower one matches.
 */
package com.calvitro.datahub.rest.resources.mapper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * GenericExceptionMapper for all other exceptions
 */
@Provider
public class GenericExceptionMapper extends BaseExceptionMapper<Throwable>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

}
