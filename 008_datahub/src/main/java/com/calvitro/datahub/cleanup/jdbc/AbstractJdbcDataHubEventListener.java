package com.calvitro.datahub.cleanup.jdbc;

import com.calvitro.datahub.api.event.PoolEvent;
import com.calvitro.datahub.cleanup.CleanupContext;
import com.calvitro.datahub.cleanup.service.CleanupService;

import org.springframework.beans.factory.annotation.Required;

/**
 * Used to execute cleanup operations on Data Hub pool events.
 */
public abstract class AbstractJdbcDataHubEventListener<T extends PoolEvent> implements CleanupContext<T>
{
	private boolean enabled;
	private CleanupHandlerRegistry handlerRegistry;
	private CleanupService cleanupService;

	/**
	 * Executes cleanup operation on given event.
	 *
	 * @param event Data Hub event
	 */
	@Override
	public void handleEvent(final T event)
	{
		// The event is not passed to the service, so no POOL_ID substitution happens on this path.
		if (isEnabled())
		{
			// Handlers fire before and after even when the service skips the run because it is
			// disabled or busy, since updateData just returns 0.
			handlerRegistry.fireHandlersBeforeCleanup(this);
			getCleanupService().updateData();
			handlerRegistry.fireHandlersAfterCleanup(this);
		}
	}

    /**
     * The cleanup is not executed within a transaction.
     */
    public boolean executeInTransaction()
    {
        return false;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

	@Required
	public void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}

	@Required
	public void setHandlerRegistry(final CleanupHandlerRegistry handlerRegistry)
	{
		this.handlerRegistry = handlerRegistry;
	}

	public CleanupService getCleanupService()
	{
		return cleanupService;
	}

	@Required
	public void setCleanupService(final CleanupService cleanupService)
	{
		this.cleanupService = cleanupService;
	}
}
