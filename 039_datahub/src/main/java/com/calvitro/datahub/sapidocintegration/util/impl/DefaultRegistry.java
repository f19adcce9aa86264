package com.calvitro.datahub.sapidocintegration.util.impl;

import com.calvitro.datahub.sapidocintegration.util.Registry;
import com.calvitro.datahub.sapidocintegration.util.RegistryEntryProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Registry implementation which collects spring beans by bean type on first access of its entries.
 * Therefore a registry can be initialized to collect a specific bean class implementation ({@link RegistryEntryProvider}) from
 * spring's context.
 */
public abstract class DefaultRegistry<T> implements Registry<T>, ApplicationContextAware {

	private static final Logger LOG = Logger.getLogger(DefaultRegistry.class);

	private ApplicationContext applContext;

	protected Class<? extends RegistryEntryProvider<T>> providerClass;
	protected final List<T> entries = new ArrayList<>();

	/**
	 * Collection runs only once. Beans added to the context afterwards are not picked up.
	 */
	private boolean collected;

	protected DefaultRegistry(final Class<? extends RegistryEntryProvider<T>> clazz) {
		providerClass = clazz;
	}

	@Override
	public synchronized List<T> getEntries() {

		if (!collected) {
			collectEntries();
		}
		// This is the internal list itself, so callers' changes alter the registry.
		return entries;
	}

	protected void collectEntries() {

		// get map with bean id and bean object
		final Map<String, ? extends RegistryEntryProvider<T>> beansOfType = applContext.getBeansOfType(providerClass);

		for (final Map.Entry<String, ? extends RegistryEntryProvider<T>> entry : beansOfType.entrySet()) {
			final T registryEntry = entry.getValue().getRegistryEntry();
			if (LOG.isDebugEnabled()) {
				LOG.debug("Registry for provider class " + providerClass.getName() + " added entry " + registryEntry + " from bean "
						+ entry.getKey());
			}
			entries.add(registryEntry);
		}

		LOG.info("Registry for provider class " + providerClass.getName() + " collected " + entries.size() + " entries");

		// check if there is something registered!
		if (entries.isEmpty()) {
			LOG.warn("No provider classes found for provider class " + providerClass);
		}

		// This is set only after a full pass, so an exception thrown earlier leaves it false and
		// the next getEntries call collects again.
		collected = true;
	}

	@Override
	public void setApplicationContext(final ApplicationContext applContext) throws BeansException {
		this.applContext = applContext;
	}
}
