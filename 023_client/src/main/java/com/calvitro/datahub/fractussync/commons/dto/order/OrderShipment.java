package com.calvitro.datahub.fractussync.commons.dto.order;

import com.calvitro.datahub.fractussync.dto.order.Shipment___;

import java.util.List;

/**
 * The shipments of an order, sent to the order service.
 */
public class OrderShipment
{
	private List<Shipment___> shipments;

	public List<Shipment___> getShipments()
	{
		return shipments;
	}

	public void setShipments(final List<Shipment___> shipments)
	{
		this.shipments = shipments;
	}
}
