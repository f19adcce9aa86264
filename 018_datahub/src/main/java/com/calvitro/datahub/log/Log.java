package com.calvitro.datahub.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Data Hub's logger, writing through SLF4J.
 */
public final class Log
{
	private final Logger logger;

	private Log(final Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * @param type the class whose name the logger takes
	 * @return a logger for that class
	 */
	public static Log getLogger(final Class<?> type)
	{
		return new Log(LoggerFactory.getLogger(type));
	}

	public boolean isDebugEnabled()
	{
		return logger.isDebugEnabled();
	}

	public boolean isWarnEnabled()
	{
		return logger.isWarnEnabled();
	}

	/**
	 * Logs at debug level; {@code {}} in the message stands for the next argument.
	 */
	public void debug(final String msg, final Object... args)
	{
		logger.debug(msg, args);
	}

	/**
	 * Logs at warn level; {@code {}} in the message stands for the next argument.
	 */
	public void warn(final String msg, final Object... args)
	{
		logger.warn(msg, args);
	}
}
