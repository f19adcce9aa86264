package com.calvitro.datahub.sapidocoutboundadapter.util;

/**
 * Basis interface for all classes that like to participate in a registry.
 * 
 * @param <T>
 *            interface type of registered entry objects
 */
public interface RegistryEntryProvider<T> {

	/**
	 * Gets a registry entry.
	 */
	T getRegistryEntry();

}
