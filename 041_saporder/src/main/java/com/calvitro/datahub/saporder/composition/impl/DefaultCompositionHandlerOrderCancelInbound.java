/*
 * Sets rejectionReason on a canonical item from the E1EDP01-ABGRU field of the group's raw items.
 * The code "01" becomes "LateDelivery" and any other non-null code becomes "Other".
 */
package com.calvitro.datahub.saporder.composition.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Objects;

public class DefaultCompositionHandlerOrderCancelInbound extends AbstractCompositionHandler {
    public DefaultCompositionHandlerOrderCancelInbound() {
        super("RawORDERS", "rejectionReason", "CanonicalOrderCancelNotification");
    }

    @Override
    public <T extends CanonicalItem> T compose(CanonicalAttributeDefinition cad, CompositionGroup<? extends RawItem> cg, T canonicalItem) {
        // Rows with no ABGRU value are ignored. When several rows have one, findAny does not fix
        // which row decides. If no row has one, the field stays unset.
        cg.getItems().stream()
          .map(r -> r.getField("E1EDP01-ABGRU"))
          .filter(Objects::nonNull)
          .map(o -> "01".equals(o) ? "LateDelivery" : "Other")
          .findAny()
          .ifPresent(s -> canonicalItem.setField("rejectionReason", s));

        return canonicalItem;
    }
}
