/*
 * Maps item type names to integer publication orders. The handler fills it while creating sub
 * publications, and readers use it to find the order for each item type.
 */
package com.calvitro.datahub.service.impl;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * A class holding corresponding values for item types requiring publication.
 */
public class PublicationItemTypeGrouping {
    private final Map<String, Integer> typeOrderMap = new HashMap<>();

    public void setOrderForType(final String targetType, final int order) {
        typeOrderMap.put(targetType, order);
    }

    /**
     * Throws IllegalArgumentException for a type that was never assigned an order, unlike
     * getOrderForTypeOrDefault.
     */
    public int getOrderForType(final String targetType) {
        final Integer order = typeOrderMap.get(targetType);
        if (order == null) {
            throw new IllegalArgumentException("Order not defined for type " + targetType);
        }
        return order;
    }

    public int getOrderForTypeOrDefault(final String targetType, final int defaultValue) {
        return typeOrderMap.getOrDefault(targetType, defaultValue);
    }

    /**
     * Empty when no type has an order; for orders 0, 1 and 2 it returns 2.
     */
    public Optional<Integer> getMaxOrder() {
        return typeOrderMap.values().stream().max(Comparator.naturalOrder());
    }

    /**
     * Two groupings are equal exactly when their type-to-order maps are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final PublicationItemTypeGrouping that = (PublicationItemTypeGrouping) o;

        if (!typeOrderMap.equals(that.typeOrderMap)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return typeOrderMap.hashCode();
    }
}
