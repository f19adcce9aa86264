package com.calvitro.datahub.sapidocintegration.util;

/**
 * All java beans implementing this interface can be added to a registry as a registry entry.
 */
public interface RegistryEntryProvider<T> {

	/**
	 * DefaultRegistry calls this once per provider bean, on the first access of its entries.
	 */
	T getRegistryEntry();
}
