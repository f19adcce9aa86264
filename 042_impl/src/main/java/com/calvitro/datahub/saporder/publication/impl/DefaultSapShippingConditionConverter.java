package com.calvitro.datahub.saporder.publication.impl;

import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.MethodExecutor;
import org.springframework.expression.TypedValue;

/**
 * Executes {@code sapShippingCondition(deliveryMode, mapping, default)}: the ERP shipping condition number of a
 * delivery mode, from a mapping {@code "mode:number,mode:number"}, else the default.
 */
public class DefaultSapShippingConditionConverter implements MethodExecutor
{
	@Override
	public TypedValue execute(final EvaluationContext context, final Object target, final Object... arguments)
			throws AccessException
	{
		final Object deliveryMode = arguments[0];
		if (deliveryMode != null && arguments[1] != null)
		{
			for (final String entry : arguments[1].toString().split(","))
			{
				final String[] modeAndNumber = entry.split(":", 2);
				if (modeAndNumber.length == 2 && modeAndNumber[0].trim().equals(deliveryMode.toString()))
				{
					return new TypedValue(modeAndNumber[1].trim());
				}
			}
		}
		return new TypedValue(arguments[2]);
	}
}
