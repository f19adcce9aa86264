/*
 * Collects pools whose composition has completed and that have target systems configured. On each
 * timer tick it publishes one InitiatePublicationEvent per collected pool, carrying that pool's
 * target systems. handleEvent records the pool and registers this listener with the timer. trigger
 * runs on the timer thread; it drains the pending map, publishes, and unregisters when nothing new
 * has arrived. The pending map is shared between event threads and the timer thread, and it
 * changes together with timer registration under this instance's lock.
 */
package com.calvitro.datahub.sapcoreconfiguration.event;

import com.calvitro.datahub.api.event.CompositionCompletedEvent;
import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiatePublicationEvent;
import com.calvitro.datahub.sapcoreconfiguration.callback.CallbackTriggerTimer;
import com.calvitro.datahub.sapcoreconfiguration.callback.TriggerCallback;
import com.calvitro.datahub.sapcoreconfiguration.service.AutoPublishConfigurationService;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.impl.AbstractPoolEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class AutoPublishEventListener extends AbstractPoolEventListener implements DataHubEventListener<CompositionCompletedEvent>,
        TriggerCallback {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoPublishEventListener.class);
    private AutoPublishConfigurationService autoPublishConfigurationService;
    private CallbackTriggerTimer callbackTriggerTimer = null;
    private EventPublicationService eventPublicationService;

    /**
     * Pools waiting for the next tick, keyed by id; an id stays here from its first qualifying
     * event until the next drain.
     */
    private final Map<Long, String> poolIdsToBePublished = new ConcurrentHashMap<>();
    /**
     * Name cache; computeIfAbsent on a ConcurrentHashMap runs getPoolNameFromId at most once per
     * pool id.
     */
    private final Map<Long, String> poolIdToPoolName = new ConcurrentHashMap<>();

    public boolean executeInTransaction() {
        return true;
    }

    public Class<CompositionCompletedEvent> getEventClass() {
        return CompositionCompletedEvent.class;
    }

    @Override
    public void handleEvent(final CompositionCompletedEvent event) {
        final Long poolId = event.getPoolId();

        // A pool whose composition completes again before the next tick is skipped, giving one
        // publication event per pool per interval.
        if (poolIdsToBePublished.containsKey(poolId)) {
            return;
        }
        final String poolName = poolIdToPoolName.computeIfAbsent(poolId, key -> getPoolNameFromId(key).intern());
        // A pool with an empty target-system list is not queued.
        if (!autoPublishConfigurationService.getTargetSystemsByPool(poolName).isEmpty()) {
            // Same lock as trigger, so a put here cannot slip between the drain and the unregister
            // check there.
            synchronized (this) {
                poolIdsToBePublished.put(poolId, poolName);
                // The target systems are looked up a second time just for this log line.
                LOGGER.info("Pool {}({}) registered for publishing to target systems: {}", poolName, poolId,
                        autoPublishConfigurationService.getTargetSystemsByPool(poolName));
                callbackTriggerTimer.registerEventCallback(this);
            }
        }
    }

    @Required
    public void setAutoPublishConfigurationService(final AutoPublishConfigurationService autoPublishConfigurationService) {
        this.autoPublishConfigurationService = autoPublishConfigurationService;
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
        final Map<Long, String> poolIdsToBePublishedLocal = new HashMap<>();
        // Copying and clearing under the lock lets events that arrive during publication queue for
        // the next tick.
        synchronized (this) {
            poolIdsToBePublishedLocal.putAll(poolIdsToBePublished);
            poolIdsToBePublished.clear();
        }
        for (final Map.Entry<Long, String> pool : poolIdsToBePublishedLocal.entrySet()) {
            // Target systems are read at tick time, not when the pool was queued, so configuration
            // changes in between apply to the published event.
            final List<String> targetSystems = autoPublishConfigurationService.getTargetSystemsByPool(pool.getValue());
            LOGGER.info("Initiate publication for pool: {} -> to target systems: {}", pool.getValue(), targetSystems);
            eventPublicationService.publishEvent(new InitiatePublicationEvent(pool.getKey().longValue(), targetSystems));
        }

        // Unregisters only if no pool arrived while publishing; otherwise the callback stays
        // registered for the next tick.
        synchronized (this) {
            if (poolIdsToBePublished.isEmpty()) {
                callbackTriggerTimer.unregisterEventCallback(this);
            }
        }
    }
}
