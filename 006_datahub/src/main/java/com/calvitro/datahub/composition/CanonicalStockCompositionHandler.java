package com.calvitro.datahub.composition;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;

import org.springframework.beans.factory.annotation.Required;

/**
 * Composition rule which composes {@link CanonicalStock} instances from
 * {@link com.calvitro.datahub.rawitem.RawLOISTD} products.
 */
public class CanonicalStockCompositionHandler implements CompositionRuleHandler {

    /**
     * Type code of the raw item, used for the attribute lookup and for the match in isApplicable.
     */
    private static final String RAW_LOISTD = "RawLOISTD";

    private int order;


    @Override
    public int getOrder() {
        return order;
    }

    @Required
    public void setOrder(final int order) {
        this.order = order;
    }

    /**
     * Sets the product identifier for the given canonical data item.
     *
     * @param cad defines the mapping for the specified canonical item
     * @param cg  represents a composition group that is the source of raw items for the composition
     * @param ci  represents a canonical item to be enriched/updated by this method
     * @return the updated canonical item
     */
    @Override
    public <T extends CanonicalItem> T compose(CanonicalAttributeDefinition cad, CompositionGroup<? extends RawItem> cg, final T ci) {

        // for each item of the composition group
        for (final RawItem rawItem : cg.getItems()) {

            // Both handles are fetched again for every item of the group.
            final DataItemAttribute diaMATNR = dataItemService.getDataItemAttribute(RAW_LOISTD, "E1MDSTL-MATNR");
            final DataItemAttribute diaProductID = dataItemService.getDataItemAttribute("CanonicalStock", "productID");
            // Every item writes productID, so the value from the last item of the group is the one
            // left on the canonical item. Example: MATNR "12345" becomes "000000000000012345",
            // which has 13 zeros and 18 characters.
            diaProductID.setValue(ci, padWithZeros((String) diaMATNR.getValue(rawItem), getProductIDLength()));

        }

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

        // If the current attribute definition doesn't concern a RawLOISTD element
        if (!RAW_LOISTD.equals(cad.getRawItemType())) {
            return false;
        }

        // Applicable only to the 'productID' attribute of the 'CanonicalStock' type
        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
        return "productID".equals(camd.getAttributeName()) && "CanonicalStock".equals(camd.getCanonicalItemMetadata().getItemType());

    }


    /**
     * @return the fixed length of the productID
     */
    protected int getProductIDLength() {
        // Protected so a subclass can change the padded length; the padding uses whatever this
        // returns.
        return 18;
    }


    /**
     * Pad an input string with zeros.
     *
     * @param inputString the string that needs to be padded
     * @param desiredLenght the fixed length of the returned string
     * @return fixed-length string with zeros
     */
    private String padWithZeros(final String inputString, final int desiredLenght) {

        // Adjust the prefix to make it the same size as the desired size
        int size = inputString.length();

        // If the input string doesn't consist only of digits
        for (int i = 0; i < size; i++) {
            // Requires a non-null input, because length() is called first.
            final char ch = inputString.charAt(i);
            if (!Character.isDigit(ch)) {
                // Any non-digit leaves the value unchanged. Example: "AB-1" stays "AB-1". An empty
                // string passes this check and becomes 18 zeros.
                return inputString;
            }
        }

        // If the input string has the same length or greater than the desired length
        if (size >= desiredLenght) {
            // Values already at or over the length are returned as they are and never shortened.
            // Example: a 20-digit value stays 20 digits.
            return inputString;
        }

        // Create a string with the desired length
        final StringBuffer buffer = new StringBuffer(size);
        // Appends (desired length − input length) zeros. Example: 5 digits with length 18 gives 13
        // zeros.
        while (size++ < desiredLenght) {
            buffer.append("0");
        }
        // The digits go after the zeros, so the padding is a leading zero prefix.
        buffer.append(inputString);
        return buffer.toString();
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
