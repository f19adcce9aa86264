/*
 * Around advice for composition rule handler calls. At trace level it logs the method name, the
 * target class and three arguments before the call, then the returned item after it. Any throwable
 * from the call is logged as an error and rethrown unchanged.
 */
package com.calvitro.datahub.aop;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.util.ItemLoggingUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Traces the arguments and result of composition rule handler invocations.
 */
public class CompositionRuleHandlerLogger {
	Logger logger = LoggerFactory.getLogger(CompositionRuleHandlerLogger.class);

	/**
	 * The advised method must take an attribute definition, a composition group and a data item,
	 * in that order, and return a data item. The casts below throw ClassCastException if it does
	 * not, but only when trace is enabled.
	 */
	public Object aroundComposeAdvice(final ProceedingJoinPoint proceedingJoinPoint) throws Throwable
	{
		Object value = null;
		final Object[] args = proceedingJoinPoint.getArgs();
		if (logger.isTraceEnabled())
		{
			logger.trace("Before invoking \"{}\" method in {}", proceedingJoinPoint.getSignature().getName(), proceedingJoinPoint
					.getTarget().getClass().toString());

			logger.trace("{}", ItemLoggingUtils.attributeDefinitionToString((CanonicalAttributeDefinition) args[0]));
			logger.trace("{}", ItemLoggingUtils.compositionGroupToString((CompositionGroup) args[1]));
			logger.trace("{}", ItemLoggingUtils.itemToString((BaseDataItem) args[2]));
		}
		try
		{
			value = proceedingJoinPoint.proceed();
		}
		catch (final Throwable e)
		{
			logger.error("Could not compose", e);
			// Rethrowing the same throwable lets callers see exactly what the handler raised.
			throw e;
		}
		if (logger.isTraceEnabled())
		{
			logger.trace("After invoking \"{}\" method in {}", proceedingJoinPoint.getSignature().getName(), proceedingJoinPoint
					.getTarget().getClass().toString());
			logger.trace("{}", ItemLoggingUtils.itemToString((BaseDataItem) value));
		}
		return value;
	}
}
