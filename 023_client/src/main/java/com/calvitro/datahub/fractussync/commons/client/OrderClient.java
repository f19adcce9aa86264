package com.calvitro.datahub.fractussync.commons.client;

import com.calvitro.datahub.fractussync.commons.dto.order.OrderShipment;
import com.calvitro.datahub.fractussync.dto.order.OrderUpdate;

import java.util.Map;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * The order service of one application.
 */
public interface OrderClient
{
	/**
	 * @return the order as read from its JSON, nested objects and lists included
	 */
	Observable<Map<String, Object>> getOrderMap(String orderId);

	Observable<Response> updateOrderStatus(String orderId, OrderUpdate update);

	Observable<Response> updateOrderShipment(String orderId, OrderShipment shipment);
}
