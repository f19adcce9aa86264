/*
 * Rewrites one string attribute of raw items as a grouping step, keeping only the colon-separated
 * segment at a configured column. group passes each item of the incoming group through
 * replaceRawItem, which calls extractString and substitutes a clone holding that segment. It
 * returns the results as one new group with the old attributes and pool. isApplicable decides by
 * the first item's type, and the required setters must run before either call.
 */
package com.calvitro.datahub.ymkt.grouping;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;

/**
 * Replaces the value of the configured raw attribute by the colon-separated segment at the configured (1-based)
 * column. Values without a colon or without such a segment are left unchanged.
 */
public class SingleColonGroupingHandler implements GroupingHandler {

    /**
     * Each new instance takes the next lower order (-5000, -5001, and so on) unless setOrder
     * replaces it.
     */
    private static final AtomicInteger ORDER_PROVIDER = new AtomicInteger(-5000);

    private int column;
    private int order = ORDER_PROVIDER.getAndDecrement();
    private String rawAttribute;
    private String rawItemType;

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> cg) {
        final List<T> list = cg.getItems().stream().map(this::replaceRawItem).collect(Collectors.toList());

        return Collections.singletonList(new CompositionGroup(list, cg.getAttributes(), cg.getPool()));
    }

    @Override
    public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> cg) {
        return rawItemType.equals(cg.getItems().get(0).getType());
    }

    public <T extends RawItem> T replaceRawItem(final T item) {
        final String value = (String)item.getField(rawAttribute);
        final String newValue = extractString(value, column);
        if (newValue != null) {
            try {
                // The clone is changed, so the incoming item keeps its old value.
                final RawItem clone = (RawItem)item.clone();
                clone.setField(rawAttribute, newValue);
                return (T)clone;
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException("Clone failed : " + item);
            }
        }
        // When there is no colon or no segment at that column, the same item passes through.
        return item;
    }

    protected String extractString(final String value, final int columnIndex) {
        int beginIndex = -1;
        int endIndex = -1;
        // Each pass moves to the next colon. A miss on the previous pass leaves endIndex -1, below
        // beginIndex, and the method returns null.
        for (int i = 0; i < columnIndex; i++) {
            if (endIndex < beginIndex) {
                return null;
            }
            beginIndex = endIndex;
            endIndex = value.indexOf(':', beginIndex + 1);
        }
        // For "a:b:c", column 2 gives beginIndex 2 and endIndex 3, so "b". Column 3 runs to the
        // end and gives "c". Column 4 gives null, and so does any value with no colon.
        return (++beginIndex == 0 && endIndex == -1) ? null : (endIndex == -1) ? value.substring(beginIndex) : value.substring(beginIndex, endIndex);
    }

    @Required
    public void setColumn(final int column) {
        assert column > 0 : column;
        this.column = column;
    }

    public void setOrder(final int order) {
        assert order < 0 : order;
        this.order = order;
    }

    @Required
    public void setRawAttribute(final String rawAttribute) {
        assert rawAttribute != null : rawAttribute;
        assert !rawAttribute.isEmpty() : rawAttribute;
        this.rawAttribute = rawAttribute.intern();
    }

    @Required
    public void setRawItem(final String rawItemType) {
        assert rawItemType != null : rawItemType;
        assert !rawItemType.isEmpty() : rawItemType;
        this.rawItemType = rawItemType.intern();
    }
}
