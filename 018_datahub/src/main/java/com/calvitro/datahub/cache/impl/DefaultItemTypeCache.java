/*
 * Keeps a thread-safe set of type names, capped at 5000; addType refuses new names once full,
 * getTypes hands out a copy, and clearCache empties the set so adding can resume.
 */
package com.calvitro.datahub.cache.impl;

import com.calvitro.datahub.cache.ItemTypeCache;
import com.calvitro.datahub.log.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import javax.annotation.Nonnull;

/**
 * The default implementation of ItemTypeCache
 * <p>
 * This implementation uses ConcurrentSkipListSet to store cached data
 * </p>
 */
public class DefaultItemTypeCache implements ItemTypeCache {
    private static final Log LOG = Log.getLogger(DefaultItemTypeCache.class);
    /**
     * The size is checked before each add, so a name arriving while 5000 are held is dropped with
     * a warning.
     */
    private static final int MAX_SIZE = 5000;

    private final Set<String> cache = new ConcurrentSkipListSet<>();

    @Nonnull
    @Override
    public Set<String> getTypes() {
        // Callers get a HashSet copy they can change without touching the cache, but the
        // skip-list's sorted order is lost.
        return new HashSet<String>(cache);
    }

    @Override
    public boolean typeExists(final String type) {
        return cache.contains(type);
    }

    @Override
    public void addType(final String type) {
        if (cache.size() < MAX_SIZE) {
            cache.add(type);
            logDebug("Added {} type to cache", type);
        } else {
            logWarn("Cache is full: {} type not added", type);
        }
    }

    @Override
    public void clearCache() {
        cache.clear();
        logDebug("Cache cleared");
    }

    private void logWarn(final String msg, final Object... params) {
        if (LOG.isWarnEnabled()) {
            // The hash code prefix tells apart log lines from different cache instances.
            LOG.warn(hashCode() + ": " + msg, params);
        }
    }

    private void logDebug(final String msg, final Object... params) {
        if (LOG.isDebugEnabled()) {
            LOG.debug(hashCode() + ": " + msg, params);
        }
    }
}
