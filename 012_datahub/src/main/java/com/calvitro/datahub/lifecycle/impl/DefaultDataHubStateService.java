package com.calvitro.datahub.lifecycle.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.lifecycle.DataHubState;
import com.calvitro.datahub.lifecycle.DataHubStateControlService;
import com.calvitro.datahub.lifecycle.LifecycleException;
import com.calvitro.datahub.process.ProcessMonitor;
import com.calvitro.datahub.service.DataHubStateService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Manages the state of the Data hub server. This class provides not only immediate 
 * information about the current state of the server, but is also responsible for
 * managing life cycle operations.
 * <p>
 * In order to perform an operation on the Data Hub server, one can issue a 
 * call on this class to {@link #suspend()} the server. The suspend operation moves the server
 * into a suspending state while waiting for any processes in progress to complete.
 * Once the completion is detected and the logical operation is complete, one can 
 * use {@link #resume()} to let the server resume normal operations.
 * <p>
 * The state of the Hub can be determined via the {@link #getState()} method, which returns one of
 * the {@code com.calvitro.datahub.shutdown.DataHubState} enumerated values.
 * <p>
 * This is a transient state that will be lost in case of any catastrophic server failures.
 * 
 */
public class DefaultDataHubStateService implements DataHubStateControlService, DataHubStateService
{
	/** The standard logger. */
	protected static final Logger log = LoggerFactory.getLogger(DefaultDataHubStateService.class);
	
	/** Initial state. */
	protected static final DataHubState DEFAULT_STATE = DataHubState.Starting;

	private ProcessMonitor processMonitor;
	
	/** Set default. */
	public DefaultDataHubStateService()
	{
		setCurrentState(DEFAULT_STATE);
	}

	/**
	 * Declared volatile because getCurrentState() and the check in suspend() read it without
	 * holding the lock, and they must still see the latest write.
	 */
	private volatile DataHubState currentState;

	/**
	 * @return the current DataHub state
	 */
	@Override
	public DataHubState getCurrentState()
	{
		return this.currentState;
	}
	
	/**
	 * Changes the state of the Data Hub to a specified value.
	 * 
	 * @param state
	 *           the new Data Hub state
	 */
	protected void setCurrentState(final DataHubState state)
	{
		// A null state is rejected with IllegalArgumentException. The constructor's call here
		// means the field is never null after construction.
		Preconditions.checkArgument(state != null, "DataHub state cannot be null");
		currentState = state;
	}
	
	/**
	 * @see com.calvitro.datahub.service.DataHubStateService#getState()
	 */
	public com.calvitro.datahub.shutdown.DataHubState getState()
	{
		assert currentState != null : "cannot be null here";
		return currentState.toDeprecatedState();
	}

	/**
	 * Moves the server state from {@code DataHubState.Starting} to {@code DataHubState.Running}.
	 */
	@Override
	public synchronized void start()
	{
		// This check runs only with assertions enabled. Without them, start() sets Running from
		// any state.
		assert this.currentState == DataHubState.Starting;
		setCurrentState(DataHubState.Running);
	}

	/**
	 * Suspends the Data Hub. If any processes are still working, suspending
	 * is not completed until these are all finished.
	 */
	@Override
	public void suspend()
	{
		// Suspension begins only from Running. From any other state, including Suspending or
		// ProcessesCompleted, the call returns with no change.
		if (getCurrentState() != DataHubState.Running){
			// not in a state where suspension is allowed
			return;
		}
		
		beginSuspend();
		// The wait happens outside the lock. While it runs, readers see Suspending and resume()
		// throws instead of blocking.
		processMonitor.waitForProcessesToFinish();
		finishSuspend();
	}

	/**Resets the state in order to begin the suspension process.*/
	private synchronized void beginSuspend()
	{
		log.info("*******************************************");
		log.info("* Starting to suspend Data Hub operations *");
		log.info("*******************************************");
		setCurrentState(DataHubState.Suspending);
	}

	/**Sets the state in order to conclude the suspension process.*/
	private synchronized void finishSuspend()
	{
		setCurrentState(DataHubState.ProcessesCompleted);
		log.info("**********************************************************");
		log.info("* All processes have finished. The Data Hub is suspended *");
		log.info("**********************************************************");
	}

	/**
	 * Initiates the process to resume the operations of the DataHub following a previous suspension.
	 * 
	 * @throws LifecycleException
	 *            if the Data Hub is in an unstable state and cannot be resumed at the moment.
	 */
	@Override
	public synchronized void resume() throws LifecycleException
	{
		final DataHubState state = getCurrentState();
		// Only Suspending is an error. ProcessesCompleted leads to a resume, and any other state
		// (Starting, Running, Resuming) returns without change.
		if (state == DataHubState.Suspending)
		{
			throw new LifecycleException("The Data Hub is suspending, it cannot be resumed at this moment.");
		}
		
		if (state == DataHubState.ProcessesCompleted)
		{
			log.info("******************************************");
			log.info("* Starting to resume Data Hub operations *");
			log.info("******************************************");
			setCurrentState(DataHubState.Resuming);
			// This wait holds the object lock, so start(), beginSuspend() and finishSuspend()
			// block until it returns.
			processMonitor.waitForProcessesToFinish();			
			setCurrentState(DataHubState.Running);
			log.info("*****************************************");
			log.info("* Data Hub operations have been resumed *");
			log.info("*****************************************");
		}
	}

	/**
	 * This setter accepts a {@code ProcessMonitor} that is managing the processes currently in action
	 * 
	 * @param monitor
	 *           the throttle control for the processes
	 */
	@Required
	public void setProcessMonitor(final ProcessMonitor monitor)
	{
		this.processMonitor = monitor;
	}
}
