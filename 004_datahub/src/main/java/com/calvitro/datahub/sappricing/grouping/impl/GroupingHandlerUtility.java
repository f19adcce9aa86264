package com.calvitro.datahub.sappricing.grouping.impl;

/**
 * Class for all global GroupingHandler variables.
 *
 */
public class GroupingHandlerUtility
{
	/**
	 * Starts false. The setters accept null, so the getters can return null after that.
	 */
	private Boolean isValidForPromotionPriceRow = false;


	/**
	 * Get promotion price row (PPR) validity information
	 * 
	 * @return promotion price row validity
	 */
	public Boolean getPromotionPriceRowValidity()
	{
		return isValidForPromotionPriceRow;
	}

	/**
	 * Set promotion price row (PPR) validity information.
	 * 
	 * @param isValidForPromotionPriceRow
	 *           promotion price row validity
	 */
	public void setPromotionPriceRowValidity(final Boolean isValidForPromotionPriceRow)
	{
		this.isValidForPromotionPriceRow = isValidForPromotionPriceRow;
	}

	/**
	 * Deprecated. Use getPromotionPriceRowValidity() instead.
	 */
	@Deprecated
	public Boolean getCreatePromotionPriceRow()
	{
		return isValidForPromotionPriceRow;
	}

	/**
	 * Deprecated. Use setPromotionPriceRowValidity() instead.
	 */
	@Deprecated
	public void setCreatePromotionPriceRow(final Boolean createPromotionPriceRow)
	{
		// The deprecated accessors read and write this same field, so both setter pairs overwrite
		// each other.
		isValidForPromotionPriceRow = createPromotionPriceRow;
	}

}
