package com.calvitro.datahub.publication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryListener;

/**
 * Class used for setting properties for {@link RetryListener} and to log on closing or on an error with the retries.
 */
public class TargetSystemAvailabilityRetryListener implements RetryListener
{
	private static final Logger log = LoggerFactory.getLogger(TargetSystemAvailabilityRetryListener.class);
	
	private int initialInterval;
	private int multiplier;
	private int maxAttempts;
	/**
	 * Set through the required setters and used only to build the warning text; they should match
	 * the retry policy's own settings.
	 */
	private int maxInterval;

	/**
	 * The "opening" hook for the listener, which always returns true, so that the retry operation can always proceed.
	 * @see RetryListener
	 */
	@Override
	public <T, E extends Throwable> boolean open(final RetryContext retryContext, final RetryCallback<T, E> retryCallback)
	{
		// Returning false would make the retry template abort before the first attempt.
		return true;
	}

	/**
	 * The "closing" hook for the listener. Does error logging if the retry operation did not complete successfully.
	 * @see RetryListener
	 */
	@Override
	public <T, E extends Throwable> void close(final RetryContext retryContext,
	                                           final RetryCallback<T, E> retryCallback, final Throwable throwable)
	{
		if (throwable != null)
		{
			if (throwable.getCause() != null)
			{
				// Example: "Publication failed Caused by: Connection refused." puts the root
				// message on one line.
				final String logMessage = String.format("%s Caused by: %s.", throwable.getMessage(), throwable.getCause().getMessage());
				log.error(logMessage, throwable);
			}
			else
			{
				log.error(throwable.getMessage(), throwable);
			}
		}
	}

	/**
	 * The "error" hook for the listener. Does warn logging that the retried operation is run again, if retry count has not reached the max retries - drops one number of the
	 * max retries as the first attempt is not a retried attempt.
	 * @see RetryListener
	 */
	@Override
	public <T, E extends Throwable> void onError(final RetryContext retryContext, final RetryCallback<T, E> retryCallback,
	                                             final Throwable throwable)
	{
		// With maxAttempts 3, warnings appear for retry counts 0 and 1 as attempt 1 of 2 and 2 of
		// 2; the final failure is left to close.
		if (retryContext.getRetryCount() < (maxAttempts - 1))
		{
			log.warn("{} The connection will be retried in {} seconds for attempt {} of {}.", throwable.getMessage(),
					getNextInterval(retryContext.getRetryCount()), retryContext.getRetryCount() + 1, maxAttempts-1);
		}
	}

	private long getNextInterval(final int retryCount)
	{
		// Intervals are in milliseconds. Example: 1000 × 2^3 = 8000, capped by a maxInterval of
		// 5000, reported as 5 seconds; integer division turns 1500 into 1.
		final long calculatedInterval = initialInterval * (long) Math.pow(multiplier, retryCount);
		return (maxInterval < calculatedInterval ? maxInterval : calculatedInterval) / 1000;
	}

	@Required
	public void setInitialInterval(int initialInterval)
	{
		this.initialInterval = initialInterval;
	}

	@Required
	public void setMultiplier(int multiplier)
	{
		this.multiplier = multiplier;
	}

	@Required
	public void setMaxAttempts(int maxAttempts)
	{
		this.maxAttempts = maxAttempts;
	}

	@Required
	public void setMaxInterval(int maxInterval)
	{
		this.maxInterval = maxInterval;
	}
}
