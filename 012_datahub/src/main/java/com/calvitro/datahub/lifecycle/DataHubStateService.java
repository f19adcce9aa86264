package com.calvitro.datahub.lifecycle;

/**
 * Tells the current state of the Data Hub server.
 */
public interface DataHubStateService
{
	/**
	 * @return the current state, never {@code null}
	 */
	DataHubState getCurrentState();
}
