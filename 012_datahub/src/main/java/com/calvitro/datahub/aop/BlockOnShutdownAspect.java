package com.calvitro.datahub.aop;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.DataHubShutdownEvent;
import com.calvitro.datahub.lifecycle.DataHubState;
import com.calvitro.datahub.lifecycle.DataHubStateControlService;
import com.calvitro.datahub.shutdown.ShutdownException;

import org.springframework.beans.factory.annotation.Required;

/**
 * An aspect used to "block" methods based on the state of the {@link DataHubStateControlService}.
 */
public class BlockOnShutdownAspect implements DataHubEventListener<DataHubShutdownEvent> {

	private DataHubStateControlService dataHubStateControlService;

	/**
	 * This method is used to block methods from being executed in the Aspect.
	 * <p>
	 * This method determines the current state and throws a {@link ShutdownException} if the
	 * system is not in the proper posture to allow methods to run.
	 * </p>
	 */
	public void checkDataHubState() throws ShutdownException {
		// Read once so the exception message shows the same state that was tested.
		final DataHubState currentState = dataHubStateControlService.getCurrentState();
		// Every state other than Running blocks, including the Suspended state that handleEvent
		// sets.
		if (!currentState.equals(DataHubState.Running)) {
			throw new ShutdownException("Not allowed when Data Hub is not in Running state. Current state is " + currentState);
		}
	}

	/**
	 * Handles the {@link DataHubShutdownEvent}.
	 * If the service is currently "Running", then put it in the "Suspended" state.
	 *
	 * @param event the shutdown event
	 */
	@Override
	public void handleEvent(final DataHubShutdownEvent event) {
		// Only a Running hub is suspended; in any other state the event is ignored, so repeated
		// shutdown events do not suspend it again.
		if (dataHubStateControlService.getCurrentState().equals(DataHubState.Running)) {
			dataHubStateControlService.suspend();
		}
	}

	/**
	 * Overridden to return the Class for the {@link DataHubShutdownEvent}.
	 *
	 * @return the {@link DataHubShutdownEvent} class
	 */
	@Override
	public Class<DataHubShutdownEvent> getEventClass() {
		return DataHubShutdownEvent.class;
	}

	//No need to put this in a transaction
	@Override
	public boolean executeInTransaction() {
		// Only reads the state and may suspend the hub, so no transaction is needed.
		return false;
	}

	/**
	 * Used by Spring to wire up the state control service.
	 *
	 * @param dataHubStateControlService control service for datahub state
	 */
	@Required
	public void setDataHubStateControlService(final DataHubStateControlService dataHubStateControlService) {
		this.dataHubStateControlService = dataHubStateControlService;
	}
}
