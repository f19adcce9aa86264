/*
 * Exposes two JMX operations: one starts an orderly suspension by publishing a
 * DataHubShutdownEvent, and the other reports the current lifecycle state by name. Both depend on
 * the two injected services, which must be set before either operation is invoked.
 */
package com.calvitro.datahub.service.jmx;

import com.calvitro.datahub.api.event.DataHubShutdownEvent;
import com.calvitro.datahub.lifecycle.DataHubStateService;
import com.calvitro.datahub.service.EventPublicationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * Exposes controls to suspend the operations through JMX and by alternate systems capable to connect to the Datahub
 * application.
 * Publishes the event to publish shutdown event on an attempt to suspend operations in an orderly manner.
 */
@ManagedResource(objectName = ShutdownJmxEventHandler.OBJECT_NAME, description = "Data Hub shutdown process jmx bean")
public class ShutdownJmxEventHandler
{
    private static final Logger logger = LoggerFactory.getLogger(ShutdownJmxEventHandler.class);
    public static final String OBJECT_NAME = "com.calvitro.datahub:name=suspendOperationsProcessController";

    private EventPublicationService eventPublicationService;
    private DataHubStateService dataHubStateService;

    @ManagedOperation(description = "Orderly suspends operations in the application after the running actions are finished.")
    public String suspendOperations()
    {
        // Returns as soon as the event is published and does not wait for running actions; callers
        // poll getState to see when processing has finished.
        eventPublicationService.publishEvent(new DataHubShutdownEvent());
        return "Datahub is suspending operations, waiting until all running actions are finished";
    }

    @ManagedOperation(description = "Get Data Hub state - Running, Suspending (completing outstanding processes after shutdown request), ProcessesCompleted - Data Hub app can be shut down/restarted")
    public String getState()
    {
        // Returns the enum constant name of the current state as reported by the state service.
        return dataHubStateService.getCurrentState().name();
    }

    /**
     * Spring's Required marks this setter as mandatory during bean configuration.
     */
    @Required
    public void setEventPublicationService(EventPublicationService eventPublicationService)
    {
        this.eventPublicationService = eventPublicationService;
    }

    @Required
    public void setDataHubStateService(final DataHubStateService dataHubStateService)
    {
        this.dataHubStateService = dataHubStateService;
    }
}
