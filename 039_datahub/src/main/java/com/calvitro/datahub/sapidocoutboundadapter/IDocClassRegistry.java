package com.calvitro.datahub.sapidocoutboundadapter;

import com.calvitro.datahub.sapidocoutboundadapter.util.Registry;

/**
 * Registry for classes of IDoc caterogies.
 */
public interface IDocClassRegistry extends Registry<Class<?>> {
    // no additional methods.
}
