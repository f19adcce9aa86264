/*
 * Static helper that calls build() on a given YLoadingCache, so a lambda can be passed straight
 * in.
 */
package com.calvitro.datahub.service.util;

import com.google.common.cache.LoadingCache;

public class YLoadingCacheBuilder {

    public static <K, V> LoadingCache<K, V> build(final YLoadingCache<K, V> loadingCache) {
        return loadingCache.build();
    }
}
