package com.calvitro.datahub.adapter.impl;

import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.adapter.AdapterServiceRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of the AdapterServiceRegistry.  This implementation builds a map of AdapterService objects keyed by
 * the service's target system type.
 */
public class DefaultAdapterServiceRegistry implements AdapterServiceRegistry {

	/**
	 * Keyed by each service's target system type; one service per type.
	 */
	private final Map<String, AdapterService> serviceMap = new HashMap<>();

	/**
	 * Used by Spring to configure the list of AdapterService objects.
	 *
	 * @param services the AdapterService objects
	 */
	public void setAdapterServices(final List<AdapterService> services) {
		// Applied in list order, so when two services share a type, the later one in the list
		// wins.
		for (final AdapterService adapterService : services) {
			addAdapterService(adapterService);
		}
	}

	/**
	 * Add a AdapterService object to the list of AdapterService objects available in this service registry.
	 *
	 * @param adapterService the AdapterService to add to the registry.
	 */
	public void addAdapterService(final AdapterService adapterService) {
		// Replaces any service already registered for the same type without warning.
		serviceMap.put(adapterService.getTargetSystemType(), adapterService);
	}

	/**
	 * Finds and returns a AdapterService object from this registry that supports the specified target system type.
	 * Null is returned if no provider supports the TargetSystemType specified.
	 *
	 * @param targetSystemType the type of target system to find a provider for.
	 * @return the AdapterService that supports the specified target system type, or null.
	 */
	@Override
	public AdapterService findAdapterService(final String targetSystemType) {
		return serviceMap.get(targetSystemType);
	}

	/**
	 * Returns all target system types which this registry currently is able to serve.
	 *
	 * @return types of target system
	 */
	@Override
	public Set<String> findAllAdapterTypes() {
		// A live view of the map's keys: later additions appear in it, and removing a type through
		// it also drops its service.
		return serviceMap.keySet();
	}
}
