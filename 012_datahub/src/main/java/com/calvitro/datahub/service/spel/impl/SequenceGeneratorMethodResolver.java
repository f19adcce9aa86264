package com.calvitro.datahub.service.spel.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;

/**
 * Resolves a method {@code sequence()} that does not support any parameters.
 * The resolver does not verify the type of the target object and could be used for any target object.
 */
public class SequenceGeneratorMethodResolver implements MethodResolver
{
    static final String SEQUENCE_METHOD_NAME = "sequence";

    private MethodExecutor methodExecutor;

    /**
     * Resolves a sequence expression {@code ${ sequence() }} to the {@code sequence()} method executor.
     * @param evaluationContext a context of the evaluation holding various objects necessary to resolve
     * the method invocation
     * @param target triggered method invocation target object being resolved
     * @param name actual name of the method to be resolved
     * @param typeDescriptors a collection of classes of the methods actual arguments
     * @return a {@link MethodExecutor} implementing the actual generating the sequence number to be executed.
     */
    @Override
    public MethodExecutor resolve(final EvaluationContext evaluationContext, final Object target, final String name,
            final List<TypeDescriptor> typeDescriptors) throws AccessException
    {
        // Matches on any target object; returning null lets SpEL try its other resolvers.
        return isSequenceMethod(name, typeDescriptors) ? methodExecutor : null;
    }

    private boolean isSequenceMethod(final String methodName, final List<TypeDescriptor> argTypes)
    {
        // Only the exact name with zero arguments matches; sequence('x') is left to other
        // resolvers.
        return argTypes != null && argTypes.size() == 0  && SEQUENCE_METHOD_NAME.equals(methodName);
    }

    @Required
    public void setMethodExecutor(final MethodExecutor methodExecutor)
    {
        this.methodExecutor = methodExecutor;
    }
}
