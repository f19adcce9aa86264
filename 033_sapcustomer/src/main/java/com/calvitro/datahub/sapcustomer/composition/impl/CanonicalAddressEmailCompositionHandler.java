/*
 * Fills the email attribute of a CanonicalAddress from a group of RawADR3MAS items. isApplicable
 * admits the handler only when the raw type, the attribute name and the canonical item type all
 * match. compose then scans every raw item in the composition group and copies the email of the
 * one flagged as standard. The order value is injected through setOrder and read back by getOrder.
 */
package com.calvitro.datahub.sapcustomer.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import org.springframework.beans.factory.annotation.Required;

public class CanonicalAddressEmailCompositionHandler implements CompositionRuleHandler {

    private static final String E1ADR3MAS_STD_NO = "E1ADR3MAS-E1BPADSMTP-STD_NO";
    private static final String E1ADR3MAS_E_MAIL = "E1ADR3MAS-E1BPADSMTP-E_MAIL";

    private int order;

    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad,
                                               final CompositionGroup<? extends RawItem> cg, final T canonicalItem) {
        // Use the first address marked as standard; if none is marked, the email is left unset
        for (RawItem rawItem : cg.getItems()) {
            // The literal is the receiver of equals, so an item with no standard flag yields false
            // instead of throwing.
            if ("X".equals(rawItem.getField(E1ADR3MAS_STD_NO))) {
                // The raw value is stored exactly as getField returns it, with no cast or
                // conversion.
                canonicalItem.setField("email", rawItem.getField(E1ADR3MAS_E_MAIL));
                break;
            }
        }

        return canonicalItem;
    }

    @Override
    public boolean isApplicable(final CanonicalAttributeDefinition cad) {
        if (!"RawADR3MAS".equals(cad.getRawItemType())) {
            // not RAW ADR3MAS
            return false;
        }

        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
        if (!"email".equals(camd.getAttributeName())) {
            // not E-MAIL
            return false;
        }

        if (!"CanonicalAddress".equals(camd.getCanonicalItemMetadata().getItemType())) {
            // not CanonicalAddress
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
        // These checks run only when the JVM has assertions enabled; otherwise any integer is
        // stored, reserved ones included. With assertions on, 3 and above is accepted, except
        // 1000.
        assert order != 1 : "composition order 1 is reserved for internal use by Data Hub";
        assert order != 2 : "composition order 2 is reserved for internal use by Data Hub";
        assert order != 1000 : "composition order 1000 is reserved for internal use by Data Hub";
        assert order >= 3 : "composition handler with order < 1 will run before Data Hub default handlers";
        this.order = order;
    }
}
