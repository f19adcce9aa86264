/*
 * Around advice for grouping handler calls. At trace level it logs the method name, the target
 * class and the single composition group argument, proceeds, and then logs the returned groups.
 */
package com.calvitro.datahub.aop;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.util.ItemLoggingUtils;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Traces the arguments and result of grouping handler invocations.
 */
public class GroupingHandlerLogger
{
	Logger logger = LoggerFactory.getLogger(GroupingHandlerLogger.class);

	/**
	 * No checked exceptions are declared, so RuntimeException and Error pass through unchanged
	 * after logging. Any other throwable is wrapped in IllegalStateException.
	 */
	public Object aroundGroupAdvice(final ProceedingJoinPoint proceedingJoinPoint)
	{
		Object value = null;
		final Object[] args = proceedingJoinPoint.getArgs();
		if (logger.isTraceEnabled())
		{
			logger.trace("Before invoking \"{}\" method in {}", proceedingJoinPoint.getSignature().getName(), proceedingJoinPoint
					.getTarget().getClass().toString());

			logger.trace("{}", ItemLoggingUtils.compositionGroupToString((CompositionGroup) args[0]));
		}
		try
		{
			value = proceedingJoinPoint.proceed();
		}
		catch (final Throwable e)
		{
			logger.error("Could not group", e);
			if (e instanceof RuntimeException)
			{
				throw (RuntimeException) e;
			}
			if (e instanceof Error)
			{
				throw (Error) e;
			}
			throw new IllegalStateException(e);
		}
		if (logger.isTraceEnabled())
		{
			// The result is passed on as a raw List, so the advised method must return a List.
			logger.trace("{}", ItemLoggingUtils.compositionGroupsToString((List) value));
			logger.trace("After invoking \"{}\" method in {}", proceedingJoinPoint.getSignature().getName(), proceedingJoinPoint
					.getTarget().getClass().toString());
		}
		return value;
	}

}
