/*
 * Sets the goodsIssueDate field of a canonical item from the raw items of a composition group. It
 * takes the E1EDL20-E1EDT13-ISDD value from a row whose E1EDL20-E1EDT13-QUALF is "006".
 */
package com.calvitro.datahub.saporder.composition.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import java.util.Objects;

public class DefaultCompositionHandlerGoodsIssueInbound extends AbstractCompositionHandler {
    private static final String GOODS_ISSUE_DATE = "goodsIssueDate";

    public DefaultCompositionHandlerGoodsIssueInbound() {
        super("RawDELVRY", GOODS_ISSUE_DATE, "CanonicalGoodsIssueNotification");
    }

    @Override
    public <T extends CanonicalItem> T compose(CanonicalAttributeDefinition cad, CompositionGroup<? extends RawItem> cg, T item) {
        // Rows with a null date or the value "00000000" are skipped. If several rows qualify,
        // findAny may pick any of them. If none qualify, the item is returned unchanged.
        cg.getItems().stream()
                .filter(r -> "006".equals(r.getField("E1EDL20-E1EDT13-QUALF")))
                .map(r -> r.getField("E1EDL20-E1EDT13-ISDD"))
                .filter(Objects::nonNull)
                .filter(o -> !"00000000".equals(o))
                .findAny()
                .ifPresent(o -> item.setField(GOODS_ISSUE_DATE, o));

        return item;
    }
}
