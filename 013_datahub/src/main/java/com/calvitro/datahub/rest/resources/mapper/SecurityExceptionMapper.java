/*
 * Maps SecurityException to 401 Unauthorized; logging and the plain-text localized message body
 * are inherited from BaseExceptionMapper.
 */
package com.calvitro.datahub.rest.resources.mapper;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for security exceptions.
 */
@Provider
public class SecurityExceptionMapper extends BaseExceptionMapper<SecurityException>
{
    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.UNAUTHORIZED;
    }
}
