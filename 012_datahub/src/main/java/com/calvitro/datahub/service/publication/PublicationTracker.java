package com.calvitro.datahub.service.publication;

/**
 * Collects a map of publication or publication action ids keyed by the type + targetSystem + pool composition
 */
public interface PublicationTracker
{
	/**
	 * Get the id (publication or publication action) associated with the given key
	 * 
	 * @param key the id associated with the TypeTargetSystemPoolKey
	 * @return the id for a previously added composite key.
	 */
	Long getId(final TypeTargetSystemPoolKey key);

	/**
	 * Adds an id to the map indexed by the {@link TypeTargetSystemPoolKey}
	 * 
	 * @param key the key to map against the id
	 * @param id the id (publication or publication action) to store.
	 */
	void addId(final TypeTargetSystemPoolKey key, final Long id);
}
