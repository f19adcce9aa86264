/*
 * Sets the type field of a CanonicalParty to PERSON or COMPANY. isApplicable matches the partyId
 * attribute rather than a type attribute. compose therefore runs while partyId is being composed
 * and writes the type field instead of partyId. It reads the first raw item of the group only for
 * RawDEBMAS.
 */
package com.calvitro.datahub.sapcustomer.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import org.springframework.beans.factory.annotation.Required;

/**
 * Generate the party type value for CanonicalParty items: COMPANY for DEBMAS items with an account group, PERSON otherwise
 */
public class CanonicalPartyTypeCompositionHandler implements CompositionRuleHandler {

    private int order;

    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg, final T canonicalItem) {

        switch (cad.getRawItemType()) {
            case "RawADR3MAS":
            case "RawHybrisCustomer":
            case "RawHybrisB2BContact":
                // These three raw types never read the group and always get PERSON.
                canonicalItem.setField("type", "PERSON");
                break;
            case "RawDEBMAS":
                final RawItem orgItem = cg.getItems().get(0);
                // Example: a present account group gives COMPANY, and a null or empty one gives
                // PERSON. This matches the KNA1 or KNVK suffix chosen for the same item's party
                // id.
                final String accountGroup = (String) orgItem.getField("E1KNA1M-KTOKD");
                if (accountGroup == null || accountGroup.isEmpty()) {
                    canonicalItem.setField("type", "PERSON");
                } else {
                    canonicalItem.setField("type", "COMPANY");
                }
                break;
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
        // The handler is keyed on the partyId attribute even though compose writes the type field.
        if (!"partyId".equals(camd.getAttributeName())) {
            // not PARTY_ID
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
        // These checks run only with assertions enabled; with them off, any value is stored. With
        // them on, 3 and above is accepted, except 1000.
        assert order != 1 : "composition order 1 is reserved for internal use by Data Hub";
        assert order != 2 : "composition order 2 is reserved for internal use by Data Hub";
        assert order != 1000 : "composition order 1000 is reserved for internal use by Data Hub";
        assert order >= 3 : "composition handler with order < 1 will run before Data Hub default handlers";
        this.order = order;
    }

}
