/*
 * Maps each pool name to the target systems it publishes to, built once after injection from a
 * comma-separated list of "pool.target" pairs. If the main property equals "sapcoreconfiguration",
 * the alternate property is parsed instead. The map stays null until initializeBean runs, so
 * addConfiguration and lookups must come after it.
 */
package com.calvitro.datahub.service.config.impl;

import com.calvitro.datahub.service.config.TargetSystemPublicationConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class DefaultTargetSystemPublicationConfigService implements TargetSystemPublicationConfigService {

    protected static final String SAP_CORE_CONFIG = "sapcoreconfiguration";

    private static final Logger logger = LoggerFactory.getLogger(DefaultTargetSystemPublicationConfigService.class);
    private Map<String, List<String>> poolsToTargetSystems;
    private String poolsToTargetSystemsProperty;
    private String sapCoreConfigPoolsToTargetSystemsProperty;

    @PostConstruct
    public void initializeBean() {
        poolsToTargetSystems = new TargetSystemPropertyParser(poolsToTargetSystemsProperty,
                sapCoreConfigPoolsToTargetSystemsProperty)
                .getPoolsToTargetSystemMap();
    }

    /**
     * Replaces any list already held for the pool; Arrays.asList gives a fixed-size list over the
     * passed array.
     */
    public void addConfiguration(final String poolName, final String... targetSystems) {
        poolsToTargetSystems.put(poolName, Arrays.asList(targetSystems));
    }

    @Override
    public List<String> getTargetSystemsForPool(final String pool) {
        // Pools that were never configured get an empty list rather than null.
        return poolsToTargetSystems.getOrDefault(pool, Collections.emptyList());
    }

    @Required
    public void setPoolsToTargetSystemsProperty(final String poolsToTargetSystemsProperty) {

        this.poolsToTargetSystemsProperty = poolsToTargetSystemsProperty;
    }

    @Required
    public void setSapCoreConfigPoolsToTargetSystemsProperty(
            final String sapCoreConfigPoolsToTargetSystemsProperty) {

        this.sapCoreConfigPoolsToTargetSystemsProperty = sapCoreConfigPoolsToTargetSystemsProperty;
    }

    private static final class TargetSystemPropertyParser {

        private Map<String, List<String>> poolsToTargetSystems = new HashMap<>();

        public TargetSystemPropertyParser(final String poolsToTargetSystemsProperty,
                final String sapCoreConfigPoolsToTargetSystemsProperty) {
            // A null chosen property skips parsing and leaves the map empty.
            final String propertyToParse = SAP_CORE_CONFIG.equals(poolsToTargetSystemsProperty)
                    ? sapCoreConfigPoolsToTargetSystemsProperty
                    : poolsToTargetSystemsProperty;

            if (propertyToParse != null) {
                parseProperty(propertyToParse);
            }

        }

        private Map<String, List<String>> getPoolsToTargetSystemMap() {
            return poolsToTargetSystems;
        }

        private void parseProperty(final String property) {
            // Any failure only logs a warning, and pairs parsed before it stay in the map: "a.x,b"
            // adds a->[x], then "b" has no second part and throws.
            try {
                final List<String> mappings = parsePairs(property);
                mappings.forEach(m -> addToMap(parsePair(m)));
            } catch (final Exception e) {
                logger.warn("Target system publication config value '{}' is invalid.", property);
            }
        }

        private List<String> parsePairs(final String value) {
            return Arrays.asList(StringUtils.split(value, ','));
        }

        /**
         * Empty tokens are dropped and any part after the second is ignored, so "p.x.y" maps p to
         * x.
         */
        private String[] parsePair(final String poolTargetSystemPair) {
            return StringUtils.split(poolTargetSystemPair, '.');
        }

        /**
         * Repeated pools accumulate in order, so "p.x,p.y" gives p->[x, y].
         */
        private void addToMap(final String[] pair) {
            poolsToTargetSystems
                    .computeIfAbsent(pair[0], k -> new ArrayList<>())
                    .add(pair[1]);
        }
    }
}
