package com.calvitro.datahub.lifecycle.initialization;

import com.calvitro.datahub.registry.DataHubOrderedHandler;

/**
 * Abstract base type for InitializationHandlers. Basically any resource that needs to be initialized at
 * startup should implement this interface
 */
public interface InitializationHandler extends DataHubOrderedHandler
{

	/** The default order value for ordering InitializationHandlers. */
	int DEFAULT_ORDER = 1000;

	/**
	 * Use this method to execute the initialization function. The implementor
	 * is free to rely on whatever sources, conditions, rules, and outcomes are
	 * appropriate for the initialization function they need to perform.
	 */
	void execute();

	/**
	 * Initializers are each expected to provide an order, or otherwise by
	 * default will be enqueued at {@link #DEFAULT_ORDER}.
	 * 
	 * @return a numeric order
	 */
	@Override
	default int getOrder()
	{
		// Handlers that don't override this get 1000. The shown handlers use 850, 900 and 950 to
		// place themselves relative to one another.
		return DEFAULT_ORDER;
	};

	/**
	 * Return the name used to identify this Initialize Handler
	 * @return name
	 */
	default String getName()
	{
		// Fully qualified class name. DefaultInitializationService logs it next to the order.
		return this.getClass().getName();
	}
}
