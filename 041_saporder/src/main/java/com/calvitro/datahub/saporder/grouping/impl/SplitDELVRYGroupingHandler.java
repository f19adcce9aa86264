/*
 * Splits one composition group of RawDELVRY items into one group per EDI_DC40-DOCNUM value. Each
 * new group shares the original's attributes and pool, and the groups are returned in ascending
 * key order.
 */
package com.calvitro.datahub.saporder.grouping.impl;

import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SplitDELVRYGroupingHandler extends AbstractGroupingHandler {
    public SplitDELVRYGroupingHandler() {
        super("RawDELVRY");
    }

    /**
     * @return order of this handler
     */
    @Override
    public int getOrder() {
        return 3;
    }

    @Override
    public <T extends RawItem> List<CompositionGroup<T>> group(CompositionGroup<T> cg) {
        // A non-String DOCNUM fails the cast with ClassCastException, and groupingBy rejects a
        // null key with NullPointerException. Keys sort as strings, so "9" and "10" yield the "10"
        // group first.
        return
                cg.getItems().stream()
                        .collect(Collectors.groupingBy(r -> (String) r.getField("EDI_DC40-DOCNUM")))
                        .entrySet().stream()
                        .sorted(Comparator.comparing(Map.Entry::getKey))
                        .map(Map.Entry::getValue)
                        .map(raws -> new CompositionGroup<>(raws, cg.getAttributes(), cg.getPool()))
                        .collect(Collectors.toList());
    }
}
