/*
 * Contract for handlers bound by type parameter to one PerformProcessEvent subtype, receiving it
 * through handleAction.
 */
package com.calvitro.datahub.service;

import com.calvitro.datahub.api.event.PerformProcessEvent;

public interface DataHubPoolActionHandler<T extends PerformProcessEvent> {

    void handleAction(T action);

}
