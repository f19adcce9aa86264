package com.calvitro.datahub.fractussync.commons.dto.pubsub;

/**
 * The payload of an order-created event: the id of the new order.
 */
public class PubSubOrder
{
	private String orderId;

	public String getOrderId()
	{
		return orderId;
	}

	public void setOrderId(final String orderId)
	{
		this.orderId = orderId;
	}
}
