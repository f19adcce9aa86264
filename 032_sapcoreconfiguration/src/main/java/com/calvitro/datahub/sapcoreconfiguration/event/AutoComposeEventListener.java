/*
 * Collects pools whose data loading has completed and that are configured for automatic
 * composition. On each timer tick it publishes one InitiateCompositionEvent per collected pool.
 * handleEvent records the pool and registers this listener with the timer. trigger runs on the
 * timer thread; it drains the pending map, publishes, and unregisters when nothing new has
 * arrived. The pending map is shared between event threads and the timer thread, and it changes
 * together with timer registration under this instance's lock.
 */
package com.calvitro.datahub.sapcoreconfiguration.event;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.DataLoadingCompletedEvent;
import com.calvitro.datahub.api.event.InitiateCompositionEvent;
import com.calvitro.datahub.sapcoreconfiguration.callback.CallbackTriggerTimer;
import com.calvitro.datahub.sapcoreconfiguration.callback.TriggerCallback;
import com.calvitro.datahub.sapcoreconfiguration.service.AutoComposeConfigurationService;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.impl.AbstractPoolEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class AutoComposeEventListener extends AbstractPoolEventListener implements DataHubEventListener<DataLoadingCompletedEvent>, TriggerCallback {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoComposeEventListener.class);
    private AutoComposeConfigurationService autoComposeConfigurationService;
    private CallbackTriggerTimer callbackTriggerTimer;
    private EventPublicationService eventPublicationService;

    /**
     * Pools waiting for the next tick, keyed by id; an id stays here from its first qualifying
     * event until the next drain.
     */
    private final Map<Long, String> poolIdsToBePublished = new ConcurrentHashMap<>();
    /**
     * Name cache kept for the listener's lifetime; computeIfAbsent on a ConcurrentHashMap runs
     * getPoolNameFromId at most once per pool id.
     */
    private final Map<Long, String> poolIdToPoolName = new ConcurrentHashMap<>();

    public boolean executeInTransaction() {
        return true;
    }

    public Class<DataLoadingCompletedEvent> getEventClass() {
        return DataLoadingCompletedEvent.class;
    }

    @Override
    public void handleEvent(final DataLoadingCompletedEvent event) {
        final Long poolId = event.getPoolId();
        // A pool loaded again before the next tick is skipped, so two loads of pool 7 within one
        // interval give a single composition event.
        if (poolIdsToBePublished.containsKey(poolId)) {
            return;
        }

        final String poolName = poolIdToPoolName.computeIfAbsent(poolId, key -> getPoolNameFromId(key).intern());

        // Pools outside the configured list are never queued.
        if (autoComposeConfigurationService.getAutoComposePools().contains(poolName)) {
            // Shares the lock with trigger, so this put and the unregister check there cannot
            // interleave; a pool added after a drain keeps the callback registered.
            synchronized (this) {
                poolIdsToBePublished.put(poolId, poolName);
                LOGGER.info("Pool {}({}) registered for composition", poolName, poolId);
                callbackTriggerTimer.registerEventCallback(this);
            }
        }
    }

    @Required
    public void setAutoComposeConfigurationService(final AutoComposeConfigurationService autoComposeConfigurationService) {
        this.autoComposeConfigurationService = autoComposeConfigurationService;
    }

    @Required
    public void setCallbackTriggerTimer(final CallbackTriggerTimer callbackTriggerTimer) {
        this.callbackTriggerTimer = callbackTriggerTimer;
    }

    @Required
    public void setEventPublicationService(final EventPublicationService eventPublicationService) {
        this.eventPublicationService = eventPublicationService;
    }

    @Override
    public void trigger() {
        // Copying and clearing under the lock lets events that arrive during publication queue for
        // the next tick instead of being lost or published twice.
        final Map<Long, String> poolIdsToBePublishedLocal = new HashMap<>();
        synchronized (this) {
            poolIdsToBePublishedLocal.putAll(poolIdsToBePublished);
            poolIdsToBePublished.clear();
        }

        for (final Map.Entry<Long, String> poolEntry : poolIdsToBePublishedLocal.entrySet()) {
            LOGGER.info("Initiate composition for pool: {}", poolEntry.getValue());
            eventPublicationService.publishEvent(new InitiateCompositionEvent(poolEntry.getKey().longValue()));
        }

        // Unregisters only if no pool arrived while publishing; otherwise the callback stays and
        // the next tick handles the new pools.
        synchronized (this) {
            if (poolIdsToBePublished.isEmpty()) {
                callbackTriggerTimer.unregisterEventCallback(this);
            }
        }
    }
}
