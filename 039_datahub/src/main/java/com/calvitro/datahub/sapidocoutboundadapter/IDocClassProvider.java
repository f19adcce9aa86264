package com.calvitro.datahub.sapidocoutboundadapter;

import com.calvitro.datahub.sapidocoutboundadapter.util.RegistryEntryProvider;

/**
 * <p>
 * Class providing the Java class for a particular IDoc type.
 * </p>
 */
public interface IDocClassProvider extends RegistryEntryProvider<Class<?>> {
    // no additional methods.
}
