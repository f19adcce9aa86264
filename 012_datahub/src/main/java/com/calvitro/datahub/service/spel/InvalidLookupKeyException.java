package com.calvitro.datahub.service.spel;

/**
 * Signals trying to use invalid integration key lookup referring to the reference context attributes.
 */
public class InvalidLookupKeyException extends TransformationExpressionException
{
    private static final long serialVersionUID = -8312393728918530998L;

    /**
     * Carries the message of any other key generation failure during lookup.
     */
    public InvalidLookupKeyException(final String expression)
    {
        super(expression);
    }
}
