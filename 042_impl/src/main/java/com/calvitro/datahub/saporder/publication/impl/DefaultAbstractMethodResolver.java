package com.calvitro.datahub.saporder.publication.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.MethodResolver;

/**
 * Resolves a SpEL method of a fixed name and argument count, on any target, to the configured method executor.
 */
public abstract class DefaultAbstractMethodResolver implements MethodResolver
{
	private final String methodName;
	private final int argumentCount;
	private MethodExecutor methodExecutor;

	protected DefaultAbstractMethodResolver(final String methodName, final int argumentCount)
	{
		this.methodName = methodName;
		this.argumentCount = argumentCount;
	}

	@Override
	public MethodExecutor resolve(final EvaluationContext context, final Object target, final String name,
			final List<TypeDescriptor> argumentTypes) throws AccessException
	{
		// null lets SpEL try its other resolvers
		return methodName.equals(name) && argumentTypes != null && argumentTypes.size() == argumentCount ? methodExecutor
				: null;
	}

	@Required
	public void setMethodExecutor(final MethodExecutor methodExecutor)
	{
		this.methodExecutor = methodExecutor;
	}
}
