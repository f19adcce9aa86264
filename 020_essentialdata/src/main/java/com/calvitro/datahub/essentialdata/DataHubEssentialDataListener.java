package com.calvitro.datahub.essentialdata;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.DataHubInitializationCompletedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * The event listener performing data initialization after Data Hub initialization has completed and persisting the essential data.
 */
public class DataHubEssentialDataListener implements DataHubEventListener<DataHubInitializationCompletedEvent> {

    /**
     * Logs once each time the initialization-completed event arrives.
     */
    private static final Logger logger = LoggerFactory.getLogger(DataHubEssentialDataListener.class);

    private ImportService importService;

    @Override
    public void handleEvent(final DataHubInitializationCompletedEvent event) {
        logger.info("Executing the data initialization");
        // Runs the whole essential data import on every event, and any failure in it propagates
        // out of this handler.
        importService.execute();
    }

    /**
     * Returns the class of the event handled by this listener.
     *
     * @return the completed DataHub Initialization event class
     */
    @Override
    public Class<DataHubInitializationCompletedEvent> getEventClass() {
        return DataHubInitializationCompletedEvent.class;
    }

    /**
     * Gets the execution mode for event execution. Only returns true, since we need to be transactional here.
     * @return transaction mode, always true for persisting essential data.
     */
    @Override
    public boolean executeInTransaction() {
        // need to be transactional
        return true;
    }

    /**
     * Must be injected, because handleEvent uses importService without a null check.
     */
    @Required
    public void setImportService(ImportService importService) {
        this.importService = importService;
    }
}
