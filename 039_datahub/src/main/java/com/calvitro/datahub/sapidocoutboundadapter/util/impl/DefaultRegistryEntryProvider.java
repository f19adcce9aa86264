package com.calvitro.datahub.sapidocoutboundadapter.util.impl;

import com.calvitro.datahub.sapidocoutboundadapter.util.RegistryEntryProvider;

/**
 * Default implementation of {@link RegistryEntryProvider}.
 * 
 * @param <T>
 *            object class of registry entry
 */
public class DefaultRegistryEntryProvider<T> implements RegistryEntryProvider<T> {

	/**
	 * Fixed at construction, so every call returns the same instance. The constructor is
	 * protected, so each provider is a subclass.
	 */
	private final T registryEntry;

	/**
	 * Constructor for a registry participant.
	 * 
	 * @param registryEntry
	 *            registered entry object
	 */
	protected DefaultRegistryEntryProvider(final T registryEntry) {
		this.registryEntry = registryEntry;
	}

	@Override
	public T getRegistryEntry() {
		return registryEntry;
	}
}
