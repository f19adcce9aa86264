package com.calvitro.datahub.lifecycle;

/**
 * Run all the {@link InitializationHandler}s at startup
 */
public interface InitializationService
{
	/**
	 * Run the Initialization handlers
	 */
	void runChain();
}
