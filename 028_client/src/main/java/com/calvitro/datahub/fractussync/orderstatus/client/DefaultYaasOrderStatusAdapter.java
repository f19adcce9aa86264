/*
 * Publishes order target items to a remote order service, choosing a status update or a shipment
 * update for each item by its type. Before any request, the batch's shipment items are grouped by
 * order id, so each shipment request carries that order's collected shipments. Each item becomes
 * its own Observable, and a failure is recorded in a shared error list and swallowed so the other
 * items continue. When the merged stream finishes, the publication is completed with whatever
 * errors were gathered.
 */
package com.calvitro.datahub.fractussync.orderstatus.client;

import com.google.common.collect.Lists;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.fractussync.commons.ClientFactory;
import com.calvitro.datahub.fractussync.commons.adaptor.AbstractYaasOutboundAdapter;
import com.calvitro.datahub.fractussync.commons.client.OrderClient;
import com.calvitro.datahub.fractussync.commons.dto.order.OrderShipment;
import com.calvitro.datahub.fractussync.dto.order.Order;
import com.calvitro.datahub.fractussync.dto.order.OrderUpdate;
import com.calvitro.datahub.fractussync.dto.order.Shipment;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import rx.Observable;
import rx.functions.Actions;

public class DefaultYaasOrderStatusAdapter extends AbstractYaasOutboundAdapter<Order>
{

	private static final Logger LOG = LoggerFactory.getLogger(DefaultYaasOrderStatusAdapter.class);

	protected static final String ORDER_STATUS_TARGET_TYPE = "OrderStatusTarget";
	protected static final String ORDER_SHIPMENT_TARGET_TYPE = "YaasOrderShipmentTarget";

	/**
	 * Uses a 12-hour clock (hh) with an AM/PM marker (a) and an abbreviated month name before the
	 * day and the year.
	 */
	protected static final String SHIPMENT_DATE_FORMAT = "MMM d, yyyy hh:mm:ss a";

	@Autowired
	private ClientFactory clientFactory;

	@Override
	protected OrderClient getClient(final TargetItem targetItem)
	{
		// The client is looked up for each item from its yaasApplication field, so items in one
		// batch may go to different applications.
		return this.getClientFactory().client((String) targetItem.getField("yaasApplication"), OrderClient.class);
	}

	@Override
	public void publishItem(final TargetSystemPublication pub, final Map<TargetItem, String> targetItemMap)
	{
		updateOrder(pub, targetItemMap);
	}

	protected void updateOrder(final TargetSystemPublication pub, final Map<TargetItem, String> targetItemMap)
	{
		final List<ErrorData> errors = Lists.newArrayList();
		// Built once from the whole key set before any request is made, so every shipment item of
		// an order is already grouped when the first request for that order is sent.
		final Map<String, List<Shipment>> shipmentMap = this.extractShipmentData(Lists.newArrayList(targetItemMap.keySet()));
		final List<Observable<Response>> collect = targetItemMap.keySet().stream().map(
				target ->
				{
					// The error is recorded with the item and its mapped string, then replaced by
					// an empty stream, so one failing item does not end the merged stream and the
					// others still run.
					return Observable.just(target)
							.flatMap(item ->
									{
										if (ORDER_STATUS_TARGET_TYPE.equals(item.getType()))
										{
											return updateOrderStatus(item);
										}
										else if (ORDER_SHIPMENT_TARGET_TYPE.equals(item.getType()))
										{
											return updateOrderShipment(item, shipmentMap);
										}
										// Items of any other type make no call and emit a single
										// null value.
										return Observable.just(null);
									}
							)
							.doOnError(err -> errors.add(buildErrorData(err.getMessage(), target, targetItemMap.get(target))))
							.onErrorResumeNext(Observable.empty());
				}
		).collect(Collectors.toList());

		// Because every inner stream swallows its own errors, completion is the normal outcome,
		// and completePublication receives the errors collected along the way; an empty list means
		// no item failed.
		Observable.merge(collect).subscribe(
				Actions.empty(),
				err -> errorPublication(pub, errors),
				() -> completePublication(pub, errors));
	}

	protected Observable<Response> updateOrderStatus(final TargetItem targetItem)
	{
		LOG.debug("Order status updated adapter method triggered ");
		return getClient(targetItem).updateOrderStatus((String) targetItem.getField("orderId"), populateOrderStatus(targetItem));
	}

	protected Observable<Response> updateOrderShipment(final TargetItem targetItem,
	                                                   final Map<String, List<Shipment>> shipmentMap)
	{
		LOG.debug("Order status updated adapter method triggered ");
		final String orderId = (String) targetItem.getField("orderId");
		// Sends every shipment grouped under this order, not only the one built from this item.
		return getClient(targetItem).updateOrderShipment(orderId, populateShipmentData(shipmentMap.get(orderId)));
	}

	protected OrderUpdate populateOrderStatus(final TargetItem targetItem)
	{
		final OrderUpdate orderData = new OrderUpdate();
		// The status field's string is mapped to the enum by fromValue, so the item's status text
		// must match one of the enum's values.
		orderData.setStatus(OrderUpdate.Status.fromValue((String) targetItem.getField("status")));
		return orderData;
	}

	protected ClientFactory getClientFactory()
	{
		return clientFactory;
	}

	protected OrderShipment populateShipmentData(final List<Shipment> shipments)
	{
		final OrderShipment shipmentData = new OrderShipment();
		shipmentData.setShipments(shipments);
		return shipmentData;
	}

	protected Shipment buildShipment(final TargetItem data)
	{
		final Shipment shipmentData = new Shipment();
		final String carrier = (String) data.getField("carrier");
		shipmentData.setCarrier(StringUtils.isEmpty(carrier) ? "FEDEX (It is mock data)" : carrier);
		// If shippedDate is absent or does not match SHIPMENT_DATE_FORMAT, the shipment is still
		// built, with a null date.
		shipmentData.setShippedDate(convertToDate((String) data.getField("shippedDate")));
		shipmentData.setTrackingNumber((String) data.getField("trackingNumber"));
		return shipmentData;
	}

	protected Date convertToDate(final String dateAsString)
	{
		// A new formatter is created per call because SimpleDateFormat is not thread-safe. It
		// reads English month names whatever the JVM default locale.
		final DateFormat format = new SimpleDateFormat(SHIPMENT_DATE_FORMAT, Locale.US);
		Date date = null;
		try
		{
			// A null input returns null without parsing, and a parse failure is only logged, so
			// callers get null in both cases.
			date = dateAsString == null ? null : format.parse(dateAsString);
		}
		catch (final ParseException e)
		{
			LOG.warn("Error While parsing the Shipment date ");
		}
		return date;
	}

	protected Map<String, List<Shipment>> extractShipmentData(final List<TargetItem> targetItems)
	{
		final Map<String, List<Shipment>> orderShipments = new HashMap<String, List<Shipment>>();
		for (final TargetItem item : targetItems)
		{
			if (ORDER_SHIPMENT_TARGET_TYPE.equals(item.getType()))
			{
				final String orderId = (String) item.getField("orderId");
				final Shipment shipmentData = buildShipment(item);
				// Example: items s1 and s3 for order A and s2 for order B give A -> [s1, s3] and B
				// -> [s2], keeping list order within each order.
				if (orderShipments.containsKey(orderId))
				{
					orderShipments.get(orderId).add(shipmentData);
				}
				else
				{
					final List<Shipment> shipments = new ArrayList<Shipment>();
					shipments.add(shipmentData);
					orderShipments.put(orderId, shipments);
				}
			}
		}
		return orderShipments;
	}

	@Override
	public List<Observable<Order>> validateYaasItems(final List<TargetItem> targetItems)
	{
		// Returns a one-element list holding an Observable of a single null, without examining the
		// items.
		return Lists.newArrayList(Observable.just(null));
	}
}
