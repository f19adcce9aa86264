package com.calvitro.datahub.lifecycle;

/**
 * The states of the Data Hub server. New work is accepted only while {@link #Running}.
 */
public enum DataHubState
{
	Starting(com.calvitro.datahub.shutdown.DataHubState.Suspending),
	Running(com.calvitro.datahub.shutdown.DataHubState.Running),
	Suspending(com.calvitro.datahub.shutdown.DataHubState.Suspending),
	ProcessesCompleted(com.calvitro.datahub.shutdown.DataHubState.ProcessesCompleted),
	Resuming(com.calvitro.datahub.shutdown.DataHubState.Suspending);

	private final com.calvitro.datahub.shutdown.DataHubState deprecatedState;

	DataHubState(final com.calvitro.datahub.shutdown.DataHubState deprecatedState)
	{
		this.deprecatedState = deprecatedState;
	}

	/**
	 * Maps this state onto the older three states: the transitional states, in which no new work is accepted while
	 * processes may still run, become {@code Suspending}.
	 */
	public com.calvitro.datahub.shutdown.DataHubState toDeprecatedState()
	{
		return deprecatedState;
	}
}
