/*
 * Carries a new price for the price service: the product it belongs to, its currency, its amount
 * and its validity.
 */
package com.calvitro.datahub.fractussync.dto.price;

/**
 * A price as sent to the price service on create.
 */
public class CreateProductPriceJson
{
	private String productId;
	private String currency;
	/**
	 * A boxed Double, so an unset amount stays null rather than 0.0.
	 */
	private Double originalAmount;
	/**
	 * A plain DateRange, whereas the update body uses the UpdatedPriceDateRange subclass.
	 */
	private DateRange dateRange;

	public String getProductId()
	{
		return productId;
	}

	public void setProductId(final String productId)
	{
		this.productId = productId;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency(final String currency)
	{
		this.currency = currency;
	}

	public Double getOriginalAmount()
	{
		return originalAmount;
	}

	public void setOriginalAmount(final Double originalAmount)
	{
		this.originalAmount = originalAmount;
	}

	public DateRange getDateRange()
	{
		return dateRange;
	}

	public void setDateRange(final DateRange dateRange)
	{
		this.dateRange = dateRange;
	}
}
