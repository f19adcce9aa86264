package com.calvitro.datahub.sapidocoutboundadapter.util.impl;

import com.calvitro.datahub.sapidocoutboundadapter.util.Registry;
import com.calvitro.datahub.sapidocoutboundadapter.util.RegistryEntryProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * An abstract implementation for building a registry for a given provider class.<br/>
 * <br/>
 * Beans of given provider class (and implementing class) are collected. Provided entries are
 * collected in a list.<br/>
 * Note that currently there is no update strategy to add or remove bean instances. The first call
 * to {@link #getEntries()} triggers the collection of beans and creation of the entries list. The
 * list remains unchanged as long as the bean factory remains initialised.
 * 
 * @param <T>
 *            entry object class
 */
public abstract class DefaultRegistry<T> implements Registry<T>, ApplicationContextAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultRegistry.class);

	protected final List<T> entries = new ArrayList<>();
	protected final Class<? extends RegistryEntryProvider<T>> providerClass;

	private ApplicationContext applContext;

	/**
	 * Set only after a full scan, so an empty result is cached too and the context is never
	 * scanned again.
	 */
	private boolean collected;

	/**
	 * A provider class identifies beans of classes that like to contribute to the registry. The
	 * contributed entry object is received via {@link RegistryEntryProvider#getRegistryEntry()}.
	 * 
	 * @param providerClass
	 *            The provider class is used for collecting participant classes.
	 */
	protected DefaultRegistry(final Class<? extends RegistryEntryProvider<T>> providerClass) {
		this.providerClass = providerClass;
	}

	/**
	 * Appends without clearing entries, so a second call adds every entry again. Requires the
	 * application context to be set first.
	 */
	protected void collectEntries() {
		// Matches beans of the provider class and its subclasses; each bean adds exactly one
		// entry, null included.
		final Map<String, ? extends RegistryEntryProvider<T>> entryProviderBeans = applContext
				.getBeansOfType(providerClass);
		for (final Map.Entry<String, ? extends RegistryEntryProvider<T>> entry : entryProviderBeans
				.entrySet()) {
			final T registryEntry = entry.getValue().getRegistryEntry();
			LOGGER.debug("Registry for provider class {} added entry {} from bean {}",
					providerClass.getName(), registryEntry, entry.getKey());
			entries.add(registryEntry);
		}
		LOGGER.info("Registry for provider class {} collected {} entries", providerClass.getName(),
				entries.size());
		if (entries.isEmpty()) {
			LOGGER.warn("No provider classes found for provider class {}", providerClass);
		}
		collected = true;
	}

	@Override
	public synchronized List<T> getEntries() {
		if (!collected) {
			collectEntries();
		}
		// Returns the live list rather than a copy, so changes made by one caller are seen by all.
		return entries;
	}

	@Override
	public void setApplicationContext(final ApplicationContext applContext) throws BeansException {
		this.applContext = applContext;
	}
}
