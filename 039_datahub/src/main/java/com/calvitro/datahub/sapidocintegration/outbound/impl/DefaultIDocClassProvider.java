package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.IDocClassProvider;
import com.calvitro.datahub.sapidocintegration.util.impl.DefaultRegistryEntryProvider;

/**
 * Provides a single IDoc class for the IDoc class registry.
 */
public class DefaultIDocClassProvider extends DefaultRegistryEntryProvider<Class<?>> implements IDocClassProvider
{
	/**
	 * Wraps one IDoc class as the single entry this provider contributes to the registry.
	 */
	public DefaultIDocClassProvider(final Class<?> entry)
	{
		super(entry);
	}
}
