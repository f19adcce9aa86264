package com.calvitro.datahub.service.spel;

/**
 * Signals missing reference item for the reference coordinates describing context item relationship to some other item.
 */
public class MissingReferenceException extends TransformationExpressionException
{
    private static final long serialVersionUID = -7129692230488391102L;

    /**
     * Thrown when a resolve() lookup finds no item; the message names type and conditions.
     */
    public MissingReferenceException(final String expression)
    {
        super(expression);
    }
}
