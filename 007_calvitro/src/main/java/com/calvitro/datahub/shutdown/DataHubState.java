package com.calvitro.datahub.shutdown;

/**
 * Enum describing the possible state options of the DataHub
 */
public enum DataHubState {
	/**
	 * Declared in suspend order, so ordinal() and compareTo follow that progression.
	 */
	Running,  // All services are operating normally
	Suspending,  // DataHub has been requested to suspend but some processes are still finishing up
	ProcessesCompleted  // All processing is suspended and pending manual DataHub shutdown.
}
