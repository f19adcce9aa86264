package com.calvitro.datahub.registry;

/**
 * Tagging interface with an {@code order} method to allow ordered registration of handlers with the Data Hub
 */
public interface DataHubOrderedHandler
{
	/**
	 * Gets the order of the implementation.
	 *
	 * @return an int representing the order.
	 */
	int getOrder();
}
