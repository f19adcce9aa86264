/*
 * Suspends the application by polling the process monitor every three seconds until it reports no
 * running process. The wait has no upper time limit, and only an interrupt ends it early.
 */
package com.calvitro.datahub.lifecycle.impl;

import com.calvitro.datahub.lifecycle.ShutdownController;
import com.calvitro.datahub.process.ProcessMonitor;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * The default shutdown controller that waits for all the Data Hub processes running to finish.
 */
public class DefaultShutdownController implements ShutdownController
{
	protected static final long SLEEP_TIME = 3;
	protected final static Logger log = LoggerFactory.getLogger(DefaultShutdownController.class);

	private ProcessMonitor processMonitor;

	@Override
	public void suspend()
	{
		waitForProcessesToComplete();
	}

	protected void waitForProcessesToComplete()
	{
		log.info("Checking if Data Hub processes are still running");
		while(processMonitor.isProcessRunning())
		{
			try
			{
				log.info("Waiting for Data Hub processes to complete");
				TimeUnit.SECONDS.sleep(SLEEP_TIME);
			}
			catch (InterruptedException e)
			{
				log.error("Problem with waiting for DataHub ProcessMonitor", e);
				// This restores the interrupt flag that the sleep cleared, so callers can still
				// see the interrupt. Returning here means suspend can finish while processes are
				// still running.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	@Required
	public void setProcessMonitor(ProcessMonitor processMonitor)
	{
		this.processMonitor = processMonitor;
	}
}
