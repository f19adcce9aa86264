/*
 * Turns a DataHubProcessingException into a 503 Service Unavailable reply; the inherited
 * toResponse logs the error and sends its localized message as plain text.
 */
package com.calvitro.datahub.rest.resources.mapper;

import com.calvitro.datahub.process.DataHubProcessingException;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Exception mapper for DataHub processing Exception.
 */
@Provider
public class DataHubProcessingExceptionMapper extends BaseExceptionMapper<DataHubProcessingException>
{
    @Override
    protected Response.Status getMappedStatus()
    {
        return Response.Status.SERVICE_UNAVAILABLE;
    }
}
