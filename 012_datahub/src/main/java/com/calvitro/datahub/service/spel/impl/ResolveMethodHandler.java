package com.calvitro.datahub.service.spel.impl;

import com.calvitro.datahub.model.BaseDataItem;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;

/**
 * Implementation of SpEL {@link MethodResolver} resolving the {@code resolve(String...)} method only on instances
 * of {@link BaseDataItem}
 */
class ResolveMethodHandler implements MethodResolver
{
    static final String DEREFERENCE_METHOD_NAME = "resolve";

    private static final Logger logger = LoggerFactory.getLogger(ResolveMethodHandler.class.getName());

    private MethodExecutor methodExecutor;

    /**
     * Resolves the method invocation from SpEL {@code expression} to the {@code resolve()} method in case it can be
     * applicable for the {@code target} object
     * @param ctx a context of the evaluation holding various objects necessary to resolve the method invocation
     * @param targetObj triggered method invocation target object being resolved
     * @param name actual name of the method to be resolved
     * @param argTypes a collection of classes of the methods actual arguments
     * @return found executor to perform the actual execution of the method resolved from the {@code expression}
     */
    @Override
    public MethodExecutor resolve(final EvaluationContext ctx, final Object targetObj, final String name,
            final List<TypeDescriptor> argTypes) throws AccessException
    {
        // Returning null lets SpEL try the next registered resolver; the one configured executor
        // serves every matching call.
        return (isApplicableTarget(targetObj) && isResolveMethod(name, argTypes)) ? methodExecutor : null;
    }

    private boolean isApplicableTarget(final Object obj)
    {
        return obj instanceof BaseDataItem;
    }

    private boolean isResolveMethod(final String methodName, final List<TypeDescriptor> argTypes)
    {
        // At least one argument, the referred type, is required, so resolve() with no arguments is
        // not matched.
        if (argTypes != null && argTypes.size() >= 1 && DEREFERENCE_METHOD_NAME.equals(methodName))
        {
            logger.trace("Resolve Method arguments: " + StringUtils.join(argTypes, ','));
            return isAllElementsStrings(argTypes);
        }
        return false;
    }

    /**
     * Any non-String argument, such as a number literal, leaves the call unmatched.
     */
    private boolean isAllElementsStrings(final List<TypeDescriptor> args)
    {
        for (final TypeDescriptor descriptor : args)
        {
            if (!String.class.isAssignableFrom(descriptor.getType()))
            {
                return false;
            }
        }
        return true;
    }

    @Required
    public void setMethodExecutor(final MethodExecutor executor)
    {
        this.methodExecutor = executor;
    }
}
