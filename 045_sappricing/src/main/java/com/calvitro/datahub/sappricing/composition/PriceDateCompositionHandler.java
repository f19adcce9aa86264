/*
 * Fills the startDate or endDate attribute of a CanonicalPrice item built from RawCOND_A raw
 * items, using one chosen raw item's DATAB or DATBI field. isApplicable limits the handler to that
 * raw type, those two attributes and that canonical type. compose first keeps only the raw items
 * from the newest data-loading action. It then reduces them to one item by comparing their
 * yyyyMMdd fields as integers against today's date. It copies the matching field unchanged.
 */
package com.calvitro.datahub.sappricing.composition;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubAction;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.stream.Stream;

public class PriceDateCompositionHandler implements CompositionRuleHandler
{
    /**
     * Today formatted this way parses to an integer that orders the same way as the DATAB and
     * DATBI field values.
     */
    private static final DateTimeFormatter ABAP_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String E1KOMG_E1KONH_DATAB = "E1KOMG-E1KONH-DATAB";
    private static final String E1KOMG_E1KONH_DATBI = "E1KOMG-E1KONH-DATBI";

    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad,
                                               final CompositionGroup<? extends RawItem> cg,
                                               final T item)
    {
        // Finds the highest action id among the group's items; an empty group makes get() throw
        // NoSuchElementException.
        final Long lastActionId = cg.getItems().stream().map(RawItem::getDataLoadingAction)
                .map(DataHubAction::getActionId).max(Comparator.naturalOrder()).get();

        // Keeps only items from that newest load, so older loads never supply the dates.
        final Stream<? extends RawItem> items = cg.getItems().stream()
                .filter(r -> lastActionId.equals(r.getDataLoadingAction().getActionId()));

        // Prefer items not yet expired today; among those, the one with the earliest start date
        final RawItem r = items.reduce((r1, r2) -> {
            // Computed inside every comparison, so each pair is checked against the current day.
            final int date = Integer.parseInt(ABAP_DATE_FORMATTER.format(LocalDate.now()));
            // Each field must be a numeric String: null or non-numeric text makes parseInt throw,
            // and any other type fails the cast.
            final int s1 = Integer.parseInt((String) r1.getField(E1KOMG_E1KONH_DATAB));
            final int e1 = Integer.parseInt((String) r1.getField(E1KOMG_E1KONH_DATBI));
            final int s2 = Integer.parseInt((String) r2.getField(E1KOMG_E1KONH_DATAB));
            final int e2 = Integer.parseInt((String) r2.getField(E1KOMG_E1KONH_DATBI));
            // If r1 has expired, r2 wins whatever its own dates. When every item has expired, the
            // reduction therefore ends on the last item in stream order.
            if (e1 < date)
            {
                return r2;
            }
            else if (e2 < date)
            {
                return r1;
            }
            // Equal start values pick r2, the later item.
            return s1 < s2 ? r1 : r2;
        }).get();
        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
        final String attributeName = camd.getAttributeName();
        // Only one of the two branches can run, because isApplicable admits only these two
        // attribute names.
        if ("startDate".equals(attributeName))
        {
            item.setField(attributeName, r.getField(E1KOMG_E1KONH_DATAB));
        }
        if ("endDate".equals(attributeName))
        {
            item.setField(attributeName, r.getField(E1KOMG_E1KONH_DATBI));
        }
        return item;
    }

    @Override
    public int getOrder()
    {
        // Fixed order value this handler reports to the framework.
        return 100;
    }

    @Override
    public boolean isApplicable(final CanonicalAttributeDefinition cad)
    {
        // All three checks must pass: raw type, attribute name, then the canonical item type.
        if (!"RawCOND_A".equals(cad.getRawItemType()))
        {
            return false;
        }
        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
        final String attributeName = camd.getAttributeName();
        if (!"startDate".equals(attributeName) && !"endDate".equals(attributeName))
        {
            return false;
        }
        if (!"CanonicalPrice".equals(camd.getCanonicalItemMetadata().getItemType()))
        {
            return false;
        }
        return true;
    }
}
