package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocClassProvider;
import com.calvitro.datahub.sapidocoutboundadapter.IDocClassRegistry;
import com.calvitro.datahub.sapidocoutboundadapter.util.impl.DefaultRegistry;

/**
 * Generic registry impl class for IDoc class definitions
 */
public class DefaultIDocClassRegistry extends DefaultRegistry<Class<?>> implements IDocClassRegistry {

	/**
	 * Constructor, passes through interface details to base class.
	 */
	public DefaultIDocClassRegistry() {
		// Entries are gathered from beans implementing IDocClassProvider.
		super(IDocClassProvider.class);
	}

	@Override
	protected void collectEntries() {
		super.collectEntries();
		// Object.class has no XmlRootElement, so with no providers classForIdocType still throws
		// for every IDoc type.
		if (entries.isEmpty()) {
			// keep at least one entry - add generic object
			entries.add(Object.class);
		}
	}
}
