package com.calvitro.datahub.adapter;

import java.util.Set;

/**
 * Finds the {@link AdapterService} that serves a target system type.
 */
public interface AdapterServiceRegistry
{
	/**
	 * @param targetSystemType the type of target system
	 * @return the adapter service for that type, or null when no adapter serves it
	 */
	AdapterService findAdapterService(String targetSystemType);

	/**
	 * @return the target system types that have an adapter
	 */
	Set<String> findAllAdapterTypes();
}
