package com.calvitro.datahub.service.spel;

/**
 * Signals that value extracted from the reference context and used as search criteria to look up another item resulted in incomplete
 * integration key.
 */
public class IncompleteLookupKeyException extends TransformationExpressionException
{
    private static final long serialVersionUID = 4175629079853702757L;

    /**
     * Thrown when key generation reports an incomplete key during reference lookup.
     */
    public IncompleteLookupKeyException(final String expression)
    {
        super(expression);
    }
}
