/*
 * Turns a lambda into a Guava LoadingCache: each miss calls cacheFunction with the key, and the
 * result is stored.
 */
package com.calvitro.datahub.service.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

@FunctionalInterface
public interface YLoadingCache<K, V> {
    V cacheFunction(K key);

    default LoadingCache<K, V> build() {
        // Each call builds a new, separate cache, capped at 1000 entries.
        return CacheBuilder.newBuilder()
                .maximumSize(1000)
                .build(new CacheLoader<K, V>() {
                    @Override
                    public V load(final K key) throws Exception {
                        return cacheFunction(key);
                    }
                });
    }
}
