package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.IDocClassProvider;
import com.calvitro.datahub.sapidocintegration.outbound.IDocClassRegistry;
import com.calvitro.datahub.sapidocintegration.util.impl.DefaultRegistry;

/**
 * This registry allows to collect references to classes which represent SAP idocs.
 */
public class DefaultIDocClassRegistry extends DefaultRegistry<Class<?>> implements IDocClassRegistry
{
	/* placeholder entry used when no IDoc classes are registered */
	public static class DummyIDocClass
	{
	}
	
	@SuppressWarnings("deprecation")
	public DefaultIDocClassRegistry()
	{
		super(IDocClassProvider.class);
	}

	@Override
	protected void collectEntries()
	{
		super.collectEntries();
		// After the inherited collection, an empty list gets the placeholder class, so the
		// registry always ends up with at least one entry.
		if (entries.isEmpty())
		{
			entries.add(DummyIDocClass.class);
		}
	}
	
}
