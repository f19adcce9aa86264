/*
 * Holds one mutable promotion price row flag that starts as false.
 */
package com.calvitro.datahub.sappricing.grouping.impl;

public class GroupingHandlerUtility
{

    private Boolean isValidForPromotionPriceRow = false;

    public Boolean getPromotionPriceRowValidity()
    {
        return isValidForPromotionPriceRow;
    }

    /**
     * A null argument is stored as is.
     */
    public void setPromotionPriceRowValidity(Boolean isValidForPromotionPriceRow)
    {
        this.isValidForPromotionPriceRow = isValidForPromotionPriceRow;
    }
}
