package com.calvitro.datahub.cleanup;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.PoolEvent;

/**
 * General marker interface that provides context for cleanup operations that are triggered by system events.
 *
 * @param <T>
 *            event type implementing the {@link PoolEvent} interface
 */
public interface CleanupContext<T extends PoolEvent> extends DataHubEventListener<T>
{
}
