package com.calvitro.datahub.sapidocoutboundadapter.impl;

import com.calvitro.datahub.sapidocoutboundadapter.IDocClassProvider;
import com.calvitro.datahub.sapidocoutboundadapter.util.impl.DefaultRegistryEntryProvider;

/**
 * Generic provider impl class for IDoc class definitions
 */
public class DefaultIDocClassProvider extends DefaultRegistryEntryProvider<Class<?>>
        implements IDocClassProvider {

    /**
     * Constructor, passes through details supplied by the subclass
     *
     * @param clazz
     *            the class
     */
    public DefaultIDocClassProvider(final Class<?> clazz) {
        // The registry collects IDocClassProvider instances, so each provider adds exactly this
        // one class.
        super(clazz);
    }

}
