package com.calvitro.datahub.service.spel.impl;

import com.calvitro.datahub.service.sequence.SequenceGeneratorService;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.TypedValue;

/**
 * Executes a method {@code sequence()} that does not support any parameters.
 * The executor does not verify the target object and could be used for any target object.
 */
public class SequenceGeneratorMethodExecutor implements MethodExecutor
{
    private SequenceGeneratorService sequenceGenerationService;

    /**
     * Executes the actual method {@code sequence} to generate the next sequence value and then wrap it into {@link TypedValue}.
     * @param evaluationContext a current evaluation context
     * @param target a target object to which SpEL expression is applied
     * @param objects no input parameters should be provided for the method
     * @return a {@code TypedValue} encapsulating the sequence number generated
     */
    @Override
    public TypedValue execute(final EvaluationContext evaluationContext, final Object target, final Object... objects) throws AccessException
    {
        return new TypedValue(sequenceGenerationService.generate());
    }

    @Required
    public void setSequenceGenerationService(final SequenceGeneratorService sequenceService)
    {
        this.sequenceGenerationService = sequenceService;
    }
}
