package com.calvitro.datahub.composition;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Required;

/**
 * Composition rule which composes {@link com.calvitro.datahub.domain.CanonicalCategory} instances from
 * {@link com.calvitro.datahub.rawitem.RawCLSMAS} products.
 */
public class CanonicalCategoryCompositionHandler implements CompositionRuleHandler {

    /**
     * Type code of the raw item, used both to look up the raw attributes and to match the raw item
     * type of the definition in isApplicable.
     */
    private static final String RAW_CLSMAS = "RawCLSMAS";

    private int order;


    @Override
    public int getOrder() {
        // Order value set through the container; this class supplies no default.
        return order;
    }

    @Required
    public void setOrder(final int order) {
        this.order = order;
    }

    /**
     * Sets the category name for the given canonical data item.
     * For each item in the composition group, the data items are identified:
     * - KLPOS (line number): '01' is denoting the default category name, all other are ignored
     * - SPRAS_ISO (ISO Language): all the languages of the current composition group are identified
     * - KSCHL (category name): the name of the category
     * The category name is then assigned to a particular language to the 'categoryName' attribute
     * of the canonical item.
     *
     * @param cad defines the mapping for the specified canonical item
     * @param cg  represents a composition group that is the source of raw items for the composition
     * @param ci  represents a canonical item to be enriched/updated by this method
     * @return the updated canonical item
     */
    @Override
    public <T extends CanonicalItem> T compose(CanonicalAttributeDefinition cad, CompositionGroup<? extends RawItem> cg, final T ci) {

        // The three raw attribute handles are fetched once per call and reused for every item of
        // the group.
        DataItemAttribute attrLineNo = dataItemService.getDataItemAttribute(RAW_CLSMAS, "E1KLAHM-E1SWORM-KLPOS");
        DataItemAttribute attrISO = dataItemService.getDataItemAttribute(RAW_CLSMAS, "E1KLAHM-E1SWORM-SPRAS_ISO");
        DataItemAttribute attrCategoryName = dataItemService.getDataItemAttribute(RAW_CLSMAS, "E1KLAHM-E1SWORM-KSCHL");

        // for each item of the composition group
        for (final RawItem rawItem : cg.getItems()) {

            // if the line number attribute is defined as '01', get the current category name
            // from the current raw item and add it to the canonical item
            if ("01".equals(attrLineNo.getValue(rawItem))) {

                // The ISO language value becomes the locale under which the name is stored, so
                // each language gets its own category name.
                String locale = (String) attrISO.getValue(rawItem);
                DataItemAttribute diaName = dataItemService.getDataItemAttribute("CanonicalCategory", "categoryName");
                // Only items whose line number is '01' reach here. Items of the same language are
                // written in group order, so the last one in the group is written last.
                diaName.setValue(ci, attrCategoryName.getValue(rawItem), new Locale(locale));

            }

        }

        // The same instance passed in is returned, changed in place.
        return ci;
    }

    /**
     * Determines whether the current rule is designed to compose the attribute identified by the given combination
     * of raw and canonical item types and attribute name.
     *
     * @param cad defines the mapping for the specified canonical item
     * @return <code>true</code> if the rule is applicable to the specified canonical item's attribute and
     * <code>false</code> otherwise
     */
    @Override
    public boolean isApplicable(CanonicalAttributeDefinition cad) {

        // If the current attribute definition doesn't concern a RawCLSMAS element
        if (!RAW_CLSMAS.equals(cad.getRawItemType())) {
            // Definitions for any other raw type are rejected before the canonical side is
            // examined.
            return false;
        }

        // Applicable only to the 'categoryName' attribute of the 'CanonicalCategory' type
        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
        // Both the attribute name and the canonical type must match; a 'categoryName' on any other
        // type is not handled here.
        return "categoryName".equals(camd.getAttributeName()) && "CanonicalCategory".equals(camd.getCanonicalItemMetadata().getItemType());

    }


    /**
     * The DataItemService, used to obtain the raw item attributes.
     */
    protected DataItemService dataItemService;

    @Required
    public void setDataItemService(final DataItemService dataItemService) {
        this.dataItemService = dataItemService;
    }

}
