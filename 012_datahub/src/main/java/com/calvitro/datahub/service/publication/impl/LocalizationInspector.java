package com.calvitro.datahub.service.publication.impl;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.model.TargetSystemItemKey;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A locale inspector. A locale map of a publication item is generated after a batch of items are processed.
 */
public class LocalizationInspector {
    private static final Logger logger = LoggerFactory.getLogger(LocalizationInspector.class);

    /**
     * Generate a static mapping of items to their locales
     * @param targetItems items to be exported. The value of item's field maybe a Map representing locale.
     * @return a locale map
     */
    public static Map<TargetSystemItemKey, Set<Locale>> mapLocalesByItemType(final List<TargetItem> targetItems) {
        // The assert runs only when assertions are enabled. Otherwise a null list fails on
        // isEmpty.
        assert targetItems != null;
        if (targetItems.isEmpty()) {
            // The shared empty map is immutable, so callers must not add to the result.
            return Collections.EMPTY_MAP;
        }

        final long now = System.currentTimeMillis();
        final Map<TargetSystemItemKey, Set<Locale>> localeMap = targetItems.stream().filter(Objects::nonNull).collect(Collectors
                .toMap(item -> new TargetSystemItemKey(item), item -> {
                    // Only Map-valued fields count as localized. Their keys are collected as
                    // locales without checking their type.
                    return (Set) item.getFields().values().stream().filter(val -> val instanceof Map)
                            .map(val -> (Map<Locale, Object>) val).flatMap(val -> val.keySet().stream())
                            .collect(Collectors.toSet());
                },
                //sets will be unioned.
                        (set1, set2) -> {
                            // Items with the same target system and type merge into one entry, and
                            // set1 is modified in place.
                            set1.addAll(set2);
                            return set1;
                        }));
        logger.trace("Time to extract all locales for {} items: {} ms", targetItems.size(), (System.currentTimeMillis() - now));
        return localeMap;
    }
}
