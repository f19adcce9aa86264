package com.calvitro.datahub.sapcoreconfiguration.callback;

/**
 * General callback interface to trigger some actions.
 */
public interface TriggerCallback {

	/**
	 * This method will be called on several trigger occasions.
	 */
	void trigger();
}
