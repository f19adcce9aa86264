package com.calvitro.datahub.rest.resources.mapper;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A basic exception mapper that sends as body exception message.
 *
 * @param <E> exception type for which mapper will be used
 */
abstract class BaseExceptionMapper<E extends Throwable> implements ExceptionMapper<E>
{

    /**
     * Package-visible so that subclasses overriding toResponse log through the same logger.
     */
    static final Logger log = LoggerFactory.getLogger(BaseExceptionMapper.class);

    @Override
    public Response toResponse(final E exception)
    {
        log.error("An exception intercepted", exception);
        // Every mapped exception is logged at error level and answered with its localized message
        // as plain text.
        return Response.status(getMappedStatus()).entity(exception.getLocalizedMessage()).type(MediaType.TEXT_PLAIN).build();
    }

    /**
     * Returns response status code that will be send as response when given exception type is captured by mapper.
     *
     * @return HTTP response status code
     */
    protected abstract Response.Status getMappedStatus();
}
