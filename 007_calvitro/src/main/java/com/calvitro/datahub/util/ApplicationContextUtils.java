package com.calvitro.datahub.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Gives code that Spring does not create (servlets, static helpers) access to the application context. Declared as a
 * bean of the root context, which hands the context over when it starts.
 */
public class ApplicationContextUtils implements ApplicationContextAware
{
	private static ApplicationContext applicationContext;

	/**
	 * @return the application context, or {@code null} before it has started
	 */
	public static ApplicationContext getApplicationContext()
	{
		return applicationContext;
	}

	@Override
	public void setApplicationContext(final ApplicationContext context) throws BeansException
	{
		applicationContext = context;
	}
}
