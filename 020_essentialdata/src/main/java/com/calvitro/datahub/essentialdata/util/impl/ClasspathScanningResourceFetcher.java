package com.calvitro.datahub.essentialdata.util.impl;

import com.calvitro.datahub.essentialdata.InitialDataLoadingException;
import com.calvitro.datahub.essentialdata.util.ResourceFetcher;

import java.io.IOException;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * An implementation that fetches requested resources from the classpath. Supports ant-pattern matching.
 */
public class ClasspathScanningResourceFetcher implements ResourceFetcher {

    private final ResourcePatternResolver resolver;

    /**
     * Constructs an instance using the current thread's context class loader.
     */
    public ClasspathScanningResourceFetcher() {
        // A thread may have no context class loader. The null case falls back to this class's own
        // loader.
        this(Thread.currentThread().getContextClassLoader());
    }

    /**
     * Constructs this resource fetcher with a provided class loader.
     *
     * If null is provided instead, the class loader that was used to load this class is used.
     *
     * @param classLoader the class loader to use for scanning the classpath. May be null.
     */
    public ClasspathScanningResourceFetcher(final ClassLoader classLoader) {
        this.resolver = new PathMatchingResourcePatternResolver(classLoader == null ? getClass().getClassLoader() : classLoader);
    }

    @Override
    public Resource[] fetchResources(final String descriptor) {
        try{
            // The classpath*: prefix gathers matches from every classpath root, not just the
            // first. The result may be empty when nothing matches.
            return resolver.getResources("classpath*:" + descriptor);
        } catch (final IOException e){
            // The checked IOException is wrapped so callers need not declare it.
            throw new InitialDataLoadingException("Fetching of resources " + descriptor + " failed!", e);
        }
    }
}
