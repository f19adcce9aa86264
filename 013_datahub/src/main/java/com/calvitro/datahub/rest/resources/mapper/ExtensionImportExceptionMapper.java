/*
 * Maps ExtensionImportException to 400 Bad Request; only the status is overridden, so logging and
 * the plain-text message body come from BaseExceptionMapper.
 */
package com.calvitro.datahub.rest.resources.mapper;

import com.calvitro.datahub.extensionloading.ExtensionImportException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for extension loading and unloading exceptions.
 */
@Provider
public class ExtensionImportExceptionMapper extends BaseExceptionMapper<ExtensionImportException>
{

    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.BAD_REQUEST;
    }

}
