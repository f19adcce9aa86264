/*
 * Splits each DEBMAS composition group into contact groups and the customer group. `group` clones
 * every item that carries a contact number and keeps only the contact-segment fields on the clone.
 * It strips the contact-segment fields from the original item, except the contact number and
 * message function. The clones are grouped by contact number, and the original group is returned
 * last. `isApplicable` limits this to RawDEBMAS items bound for CanonicalParty.
 */
package com.calvitro.datahub.sapcustomer.grouping.impl;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.RawItemService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Required;

/**
 * Raw item sap customer canonical party grouping handler implementation for DEBMAS.Spliting logic happen here
 */
public class RawDEBMASCanonicalPartyGroupingHandler implements GroupingHandler {
    /**
     * Position of this handler among grouping handlers, injected through setOrder and reported by
     * getOrder.
     */
    private int order;
    private RawItemService rawItemService;

    /**
     * Contact-segment fields left on the customer item after the split, so it still names its
     * contact and its message function.
     */
    private static List<String> contactFieldsToKeep = Arrays.asList("E1KNA1M-E1KNVKM-PARNR", "E1KNA1M-E1KNVKM-MSGFN");

    @Override
    public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> group) {
        // Keyed by contact number, so several items for the same contact end up in one group.
        final Map<String, List<T>> contactRawItemMap = new HashMap<>();
        for (final T rawItem : group.getItems()) {
            final String sapERPContactId = (String) rawItem.getField("E1KNA1M-E1KNVKM-PARNR");
            if (null != sapERPContactId && !sapERPContactId.isEmpty()) {
                // The clone becomes the contact item, while rawItem itself is trimmed in place
                // below and stays in the input group.
                final T contactRawItem = (T) rawItemService.clone(rawItem);
                // Clear all non-contact fields from sap erp contact raw items
                for (String rawItemFieldName : contactRawItem.getFields().keySet()) {
                    if (!rawItemFieldName.startsWith("E1KNA1M-E1KNVKM-")) {
                        contactRawItem.setField(rawItemFieldName, null);
                    }
                }

                // Clear all non-customer fields from sap erp customer raw items
                for (String rawItemFieldName : rawItem.getFields().keySet()) {
                    // Only fields with the contact prefix are cleared here, so the customer's own
                    // fields remain on the original item.
                    if (rawItemFieldName.startsWith("E1KNA1M-E1KNVKM-") && !contactFieldsToKeep.contains(rawItemFieldName)) {
                        rawItem.setField(rawItemFieldName, null);
                    }
                }

                // Add the new field customerID on sap erp contact raw item
                contactRawItem.setField("E1KNA1M-KUNNR", sapERPContactId);
                // For example, two items with contact "A" and one with contact "B" give two lists,
                // of sizes two and one.
                contactRawItemMap.computeIfAbsent(sapERPContactId, z -> new ArrayList<>()).add(contactRawItem);
            }
        }

        final List<CompositionGroup<T>> groups = new ArrayList<>();

        // Each contact group reuses the input group's attributes and pool, so contacts are
        // composed against the same canonical target.
        for (List<T> detachedContactRawItems : contactRawItemMap.values()) {
            groups.add(new CompositionGroup<>(detachedContactRawItems, group.getAttributes(), group.getPool()));
        }

        // Add the split customer item on the last to have control over the pipeline execution order
        groups.add(group);

        return groups;
    }

    @Override
    public <T extends RawItem> boolean isApplicable(CompositionGroup<T> group) {
        // Only the first item and the first attribute are checked, so the group must be non-empty
        // and uniform in type.
        boolean isRawDEBMASItem = "RawDEBMAS".equals(group.getItems().get(0).getType());
        if (!isRawDEBMASItem) {
            return false;
        }

        // Test if the canonical item type is CanonicalParty
        boolean isCanonicalPartyAttributeGroup = "CanonicalParty".equals(
                group.getAttributes().get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata().getItemType());
        return isCanonicalPartyAttributeGroup;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Required
    public void setOrder(int order) {
        // These checks run only when Java assertions are enabled, and together they demand an
        // order of at least 3; 0, for example, fails the third check.
        assert order != 1 : "grouping order 1 is reserved for internal use by Data Hub";
        assert order != 2 : "grouping order 2 is reserved for internal use by Data Hub";
        assert order >= 3 : "grouping handler with order < 1 will run before Data Hub default handlers";

        this.order = order;
    }

    @Required
    @Resource(name = "rawItemService")
    public void setRawItemService(RawItemService rawItemService) {
        this.rawItemService = rawItemService;
    }
}
