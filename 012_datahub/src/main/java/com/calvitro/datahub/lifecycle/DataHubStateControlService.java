package com.calvitro.datahub.lifecycle;

/**
 * The service for changing DataHub server state.
 * 
 */
public interface DataHubStateControlService extends DataHubStateService
{

	/** Moves the server state from {@code DataHubState.Starting} to {@code DataHubState.Running}. */
	void start();

	/**Performs necessary operations to move the server into a suspended state.*/
	void suspend();

	/**
	 * Attempt to resume the Data Hub's operations if the state allows it.
	 * 
	 * @throws LifecycleException
	 *            if the Data Hub is in an unstable state, which wouldn't allow it to continue.
	 */
	void resume() throws LifecycleException;
}
