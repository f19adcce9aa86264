package com.calvitro.datahub.fractussync.commons.dto.order;

import com.calvitro.datahub.fractussync.dto.order.Shipment;

import java.util.List;

/**
 * The shipments of an order, sent to the order service.
 */
public class OrderShipment
{
	private List<Shipment> shipments;

	public List<Shipment> getShipments()
	{
		return shipments;
	}

	public void setShipments(final List<Shipment> shipments)
	{
		this.shipments = shipments;
	}
}
