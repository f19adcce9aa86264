/*
 * Builds the addressId of a CanonicalAddress or CanonicalPartyAddress in the form {owner
 * id}_{owner type}_{address type}. isApplicable limits the handler to four raw item types and the
 * addressId attribute. compose reads only the first raw item in the group and picks the three
 * source fields according to the raw type. The owner type code BUS1006001 is rewritten to KNVK,
 * which is the same suffix CanonicalPartyIdCompositionHandler gives that owner type.
 */
package com.calvitro.datahub.sapcustomer.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import org.springframework.beans.factory.annotation.Required;

public class CanonicalAddressIdCompositionHandler implements CompositionRuleHandler {

    private int order;

    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad,
                                               final CompositionGroup<? extends RawItem> cg, final T canonicalItem) {
        String rawItemId = null;
        String addressOwnerType = null;
        String addressType = null;

        // The group must hold at least one item, because get(0) is called without a size check.
        final RawItem rawItem = cg.getItems().get(0);

        switch (cad.getRawItemType()) {
        case "RawADRMAS":
            rawItemId = (String) rawItem.getField("E1ADRMAS-OBJ_ID");
            addressOwnerType = (String) rawItem.getField("E1ADRMAS-OBJ_TYPE");
            addressType = (String) rawItem.getField("E1ADRMAS-CONTEXT");
            break;
        case "RawADR3MAS":
            rawItemId = (String) rawItem.getField("E1ADR3MAS-OBJ_ID_P");
            addressOwnerType = (String) rawItem.getField("E1ADR3MAS-OBJ_TYPE_P");
            addressType = (String) rawItem.getField("E1ADR3MAS-CONTEXT");
            break;
        case "RawHybrisCustomer":
        case "RawHybrisB2BContact":
            rawItemId = (String) rawItem.getField("customerID");
            addressOwnerType = (String) rawItem.getField("objType");
            // Both Hybris raw types use the fixed address type 0004 rather than a field read from
            // the item.
            addressType = "0004";
            break;
        // Any other raw type leaves all three parts null, and string concatenation renders each
        // one as null, giving null_null_null.
        default:
            break;
        }

        // Example: an owner type of BUS1006001 becomes KNVK, while KNA1 or any other value passes
        // through unchanged.
        addressOwnerType = "BUS1006001".equals(addressOwnerType) ? "KNVK" : addressOwnerType;

        // The left operand is a String, so the char separators are appended as text rather than
        // added numerically; an id of 100, owner KNVK and context 0001 give 100_KNVK_0001.
        canonicalItem.setField("addressId", rawItemId + '_' + addressOwnerType + '_' + addressType);

        return canonicalItem;
    }

    @Override
    public boolean isApplicable(final CanonicalAttributeDefinition cad) {
        final String rawType = cad.getRawItemType();
        if (!"RawADRMAS".equals(rawType) && !"RawADR3MAS".equals(rawType) && !"RawHybrisCustomer".equals(rawType)
                && !"RawHybrisB2BContact".equals(rawType)) {
            // not: RawADRMAS, RawADR3MAS, RawHybrisCustomer, nor RawHybrisB2BContact
            return false;
        }

        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
        if (!"addressId".equals(camd.getAttributeName())) {
            // not ADDRESS_ID
            return false;
        }

        final String canonicalItemType = camd.getCanonicalItemMetadata().getItemType();
        if (!"CanonicalAddress".equals(canonicalItemType) && !"CanonicalPartyAddress".equals(canonicalItemType)) {
            // not CanonicalAddress nor CanonicalPartyAddress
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
