/*
 * Sets the role of a CanonicalParty as a one-element list built with Collections.singletonList, so
 * the stored list cannot be modified. isApplicable accepts the role attribute of CanonicalParty
 * for four raw types. compose chooses the role by raw type and, for RawHybrisCustomer and
 * RawDEBMAS, by a field of the first raw item. The tests agree with the party id handler:
 * CONTACT_PERSON always goes with a KNVK id, and CUSTOMER and CONSUMER go with a KNA1 id.
 */
package com.calvitro.datahub.sapcustomer.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Required;

/**
 * Generate the party role values for CanonicalItems with a role attribute.
 */
public class CanonicalPartyRoleCompositionHandler implements CompositionRuleHandler {

    private int order;

    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg, final T canonicalItem) {

        switch (cad.getRawItemType()) {
            case "RawADR3MAS":
                // No item is read for RawADR3MAS; the role is fixed.
                canonicalItem.setField("role", Collections.singletonList("CONTACT_PERSON"));
                break;
            case "RawHybrisCustomer":
                final RawItem consumerItem = cg.getItems().get(0);
                // A null or empty contactID yields CONTACT_PERSON; any non-empty value yields
                // CONSUMER.
                final String unitID = (String) consumerItem.getField("contactID");
                if (unitID == null || unitID.isEmpty()) {
                    canonicalItem.setField("role", Collections.singletonList("CONTACT_PERSON"));
                } else {
                    canonicalItem.setField("role", Collections.singletonList("CONSUMER"));
                }
                break;
            case "RawHybrisB2BContact":
                // B2B contacts get their own fixed role whatever the item holds, so the group is
                // not read.
                canonicalItem.setField("role", Collections.singletonList("B2B_CONTACT_PERSON"));
                break;
            case "RawDEBMAS":
                final RawItem orgItem = cg.getItems().get(0);
                // Example: an account group value gives CUSTOMER, and a null or empty one gives
                // CONTACT_PERSON. This is the same split the type handler uses for COMPANY and
                // PERSON.
                final String accountGroup = (String) orgItem.getField("E1KNA1M-KTOKD");
                if (accountGroup == null || accountGroup.isEmpty()) {
                    canonicalItem.setField("role", Collections.singletonList("CONTACT_PERSON"));
                } else {
                    canonicalItem.setField("role", Collections.singletonList("CUSTOMER"));
                }
                break;
            // Other raw types leave the role unset and return the item unchanged.
            default:
                break;
        }

        return canonicalItem;
    }

    @Override
    public boolean isApplicable(final CanonicalAttributeDefinition cad) {
        final String rawType = cad.getRawItemType();
        if (!"RawDEBMAS".equals(rawType) && !"RawADR3MAS".equals(rawType) && !"RawHybrisCustomer".equals(rawType) && !"RawHybrisB2BContact".equals(rawType)) {
            // not: RawDEBMAS, RawADR3MAS, RawHybrisCustomer, nor RawHybrisB2BContact
            return false;
        }

        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
        if (!"role".equals(camd.getAttributeName())) {
            // not ROLE
            return false;
        }

        if (!"CanonicalParty".equals(camd.getCanonicalItemMetadata().getItemType())) {
            // not Party
            return false;
        }
        return true;

    }

    @Override
    public int getOrder() {
        return order;
    }

    @Required
    public void setOrder(final int order) {
        // These checks run only with assertions enabled; with them off, any value is stored.
        assert order != 1 : "composition order 1 is reserved for internal use by Data Hub";
        assert order != 2 : "composition order 2 is reserved for internal use by Data Hub";
        assert order != 1000 : "composition order 1000 is reserved for internal use by Data Hub";
        assert order >= 3 : "composition handler with order < 1 will run before Data Hub default handlers";
        this.order = order;
    }

}
