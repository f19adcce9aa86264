/*
 * Derives contact items from RawHybrisCustomer items that carry a contactID. Each such item is
 * cloned, and on the clone the contact id is moved from contactID into customerID, while the
 * original is left unchanged. Exactly two groups come back: all derived contacts in one group,
 * possibly empty, followed by the original group. The handler applies only to RawHybrisCustomer
 * items bound for CanonicalParty.
 */
package com.calvitro.datahub.sapcustomer.grouping.impl;

import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.RawItemService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Required;

/**
 * Raw item grouping handler for RawHybrisCustomer->CanonicalParty transient attributes
 */
public class RawHybrisCustomerCanonicalPartyGroupingHandler implements GroupingHandler {
    private int order;
    private RawItemService rawItemService;

    @Override
    public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> group) {
        // All derived contacts go into a single list, unlike the DEBMAS handler, which groups them
        // per contact id.
        final List<T> sapERPContactRawItems = new ArrayList<>();
        for (final T hybrisCustomerRawItem : group.getItems()) {
            final String sapERPContactId = (String) hybrisCustomerRawItem.getField("contactID");
            // Items with a null or empty contactID produce no contact and pass through only in the
            // original group.
            if (null != sapERPContactId && !sapERPContactId.isEmpty()) {
                final T sapERPContactRawItem = rawItemService.clone(hybrisCustomerRawItem);
                // Clearing contactID on the clone and copying its value into customerID lets the
                // contact be composed as a party of its own; for example, contactID "C1" becomes
                // customerID "C1".
                sapERPContactRawItem.setField("contactID", null);
                sapERPContactRawItem.setField("customerID", sapERPContactId);
                sapERPContactRawItems.add(sapERPContactRawItem);
            }
        }

        // Sized for the fixed pair: the contact group first and the original group second.
        final List<CompositionGroup<T>> groups = new ArrayList<>(2);
        groups.add(new CompositionGroup<T>(sapERPContactRawItems, group.getAttributes(), group.getPool()));
        // Add the customer item to be processed last to have control over the pipeline execution order
        groups.add(group);

        return groups;
    }

    @Override
    public <T extends RawItem> boolean isApplicable(CompositionGroup<T> group) {
        // Only the first item's type and the first attribute are examined, so the group is assumed
        // non-empty and uniform.
        if (!"RawHybrisCustomer".equals(group.getItems().get(0).getType())) {
            return false;
        }
        // Test if the canonical item type is CanonicalParty
        return "CanonicalParty".equals(
                group.getAttributes().get(0).getCanonicalAttributeModelDefinition().getCanonicalItemMetadata().getItemType());
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Required
    public void setOrder(int order) {
        // When assertions are enabled, any order below 3 is rejected; without them, any value is
        // stored.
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
