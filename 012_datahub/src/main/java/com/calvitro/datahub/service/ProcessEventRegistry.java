/*
 * Single-method contract that accepts any DataHubEvent and returns nothing.
 */
package com.calvitro.datahub.service;

import com.calvitro.datahub.api.event.DataHubEvent;

public interface ProcessEventRegistry {

    void registerWithProcessMonitor(DataHubEvent event);

}
