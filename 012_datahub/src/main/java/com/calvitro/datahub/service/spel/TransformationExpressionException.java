package com.calvitro.datahub.service.spel;

/**
 * Signals that a transformation expression cannot be parsed or evaluated.
 */
public class TransformationExpressionException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public TransformationExpressionException(final String message)
    {
        super(message);
    }

    public TransformationExpressionException(final String message, final Throwable cause)
    {
        super(message, cause);
    }
}
