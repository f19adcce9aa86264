package com.calvitro.datahub.sapcoreconfiguration.callback;

/**
 * This class receives trigger registration. As long there are registered trigger the timer will be active.
 */
public interface CallbackTriggerTimer {

	/**
	 * Registers trigger callback. The first try will enable the trigger.
	 *
	 * @param callback
	 */
	void registerEventCallback(TriggerCallback callback);

	/**
	 * Unregisters callback. If there are no more callbacks registered, then trigger will not call any more callbacks.
	 *
	 * @param callback
	 */
	void unregisterEventCallback(TriggerCallback callback);
}
