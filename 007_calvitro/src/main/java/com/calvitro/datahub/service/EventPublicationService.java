package com.calvitro.datahub.service;

import com.calvitro.datahub.api.event.DataHubEvent;

/**
 * Publishes events to the registered event listeners.
 */
public interface EventPublicationService {

    /**
     * Publishes the event to its listeners.
     */
    void publishEvent(DataHubEvent event);
}
