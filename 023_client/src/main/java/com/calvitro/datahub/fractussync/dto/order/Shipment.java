/*
 * Holds one shipment of an order; OrderShipment carries a list of them to the order service.
 */
package com.calvitro.datahub.fractussync.dto.order;

import java.util.Date;

/**
 * A shipment of an order.
 */
public class Shipment
{
	private String carrier;
	/**
	 * A mutable Date stored as given, and getShippedDate returns that same instance, so changing
	 * it changes this shipment.
	 */
	private Date shippedDate;
	private String trackingNumber;

	public String getCarrier()
	{
		return carrier;
	}

	public void setCarrier(final String carrier)
	{
		this.carrier = carrier;
	}

	public Date getShippedDate()
	{
		return shippedDate;
	}

	public void setShippedDate(final Date shippedDate)
	{
		this.shippedDate = shippedDate;
	}

	public String getTrackingNumber()
	{
		return trackingNumber;
	}

	public void setTrackingNumber(final String trackingNumber)
	{
		this.trackingNumber = trackingNumber;
	}
}
