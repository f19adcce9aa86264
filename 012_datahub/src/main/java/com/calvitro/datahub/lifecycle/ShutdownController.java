package com.calvitro.datahub.lifecycle;

/**
 * The service to prepare Data Hub application to suspension.
 */
public interface ShutdownController
{
	/**
	 * Gives the application a chance to enter a safe state before it is shut down.
	 */
	void suspend();
}
