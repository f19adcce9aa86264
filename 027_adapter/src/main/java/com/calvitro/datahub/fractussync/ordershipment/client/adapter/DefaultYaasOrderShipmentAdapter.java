package com.calvitro.datahub.fractussync.ordershipment.client.adapter;

import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.fractussync.commons.ClientFactory;
import com.calvitro.datahub.fractussync.commons.adaptor.AbstractYaasOutboundAdapter;
import com.calvitro.datahub.fractussync.commons.client.OrderClient;
import com.calvitro.datahub.fractussync.commons.dto.order.OrderShipment;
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

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import rx.Observable;

public class DefaultYaasOrderShipmentAdapter extends AbstractYaasOutboundAdapter
{
	private static final Logger LOG = LoggerFactory.getLogger(DefaultYaasOrderShipmentAdapter.class);

	@Autowired
	private ClientFactory clientFactory;

	/**
	 * This method is used to get the OrderClient for the Yaas application of the given target item.
	 * 
	 * @param targetItem
	 * @return OrderClient
	 */
	@Override
	protected OrderClient getClient(final TargetItem targetItem)
	{
		// The client is selected by the target item's yaasApplication field.
		return getClientFactory().client((String) targetItem.getField("yaasApplication"), OrderClient.class);
	}

	@Override
	public void publishItem(final TargetSystemPublication pub)
	{
		updateOrder(pub);
	}

	/**
	 * This method is used to update the Order shipment Data and order status . Note: order shipment update and order
	 * status update is done one after the other. In case of shipment update failure - error will be captured and
	 * operation moves to the next one.
	 * 
	 * @param pub
	 *           - TargetSystemPublication
	 */
	protected void updateOrder(final TargetSystemPublication pub)
	{
		LOG.debug("Order status updated adapter method triggered ");
		final List<TargetItem> targetItems = getAdapterUtils().processInternal(pub, getTargetItemType());
		final List<ErrorData> errors = new ArrayList<>();
		// With no target items, nothing is sent and completePublication is called with no
		// errors.
		if (CollectionUtils.isNotEmpty(targetItems))
		{
			final Map<String, List<Shipment>> shipments = extractShipmentData(targetItems);
			// One stream per order: the shipment update runs first, then the status update. A
			// failure in either is recorded against that order's first target item and swallowed,
			// so one failing order never stops the others.
			final List<Observable<?>> list = shipments
					.entrySet()
					.stream()
					.map(
							entry -> getClient(entry.getKey(), targetItems)
									.updateOrderShipment(entry.getKey(), populateShipmentData(entry.getValue()))
									.defaultIfEmpty(null)
									.flatMap(
											ignored -> getClient(entry.getKey(), targetItems).updateOrderStatus(entry.getKey(),
													populateOrderStatus(getTargetItem(entry.getKey(), targetItems))))
									.doOnError(
											error -> errors.add(buildErrorData(error.getMessage(),
													getTargetItem(entry.getKey(), targetItems)))).onErrorResumeNext(Observable.empty()))
					.collect(Collectors.toList());

			// Errors are swallowed per order, so this normally reaches completion and
			// completePublication receives the collected errors. errorPublication runs only if an
			// error escapes those handlers.
			Observable.merge(list).subscribe(ignored -> {
			}, error -> errorPublication(pub, errors), () -> completePublication(pub, errors));

		}
		else
		{
			completePublication(pub, errors);
		}

	}

	/**
	 * This method is used to get the OrderClient for the target item matching the given orderId.
	 * 
	 * @param orderId
	 * @param targetItems
	 * @return OrderClient
	 */
	protected OrderClient getClient(final String orderId, final List<TargetItem> targetItems)
	{
		return getClient(getTargetItem(orderId, targetItems));
	}

	/**
	 * This method is used to get the TargetItem object from the List of targetItems based on the orderId filter
	 * 
	 * @param orderId
	 * @param targetItems
	 * @return TargetItem
	 */
	protected TargetItem getTargetItem(final String orderId, final List<TargetItem> targetItems)
	{
		// Returns the first item whose orderId matches, or null if none does. The orderId must not
		// be null.
		TargetItem targeetItem = null;
		for (final TargetItem item : targetItems)
		{
			if (orderId.equals(item.getField("orderId")))
			{
				targeetItem = item;
				break;
			}
		}
		return targeetItem;
	}

	/**
	 * This method is used to populate the order status data into orderUpdate data objects - consumed by Yaas service
	 * 
	 * @param targetItem
	 * @return OrderUpdate
	 */
	protected OrderUpdate populateOrderStatus(final TargetItem targetItem)
	{
		final OrderUpdate orderData = new OrderUpdate();
		orderData.setStatus(OrderUpdate.Status.fromValue((String) targetItem.getField("status")));
		return orderData;
	}

	/**
	 * This method is used to populate the Shipment data list into OrderShipment data objects - consumed by Yaas service
	 * 
	 * @param shipments
	 * @return OrderShipment
	 */
	protected OrderShipment populateShipmentData(final List<Shipment> shipments)
	{
		final OrderShipment shipmentData = new OrderShipment();
		shipmentData.setShipments(shipments);
		return shipmentData;
	}

	/**
	 * This method is used to simplify the data capture for each shipment info - captures one shipment info
	 * 
	 * @param data
	 * @return Shipment
	 */
	protected Shipment buildShipment(final TargetItem data)
	{
		final Shipment shipmentData = new Shipment();
		final String carrier = (String) data.getField("carrier");
		// An empty or null carrier is replaced by a fixed placeholder value.
		shipmentData.setCarrier(StringUtils.isEmpty(carrier) ? "FEDEX (It is mock data)" : carrier);
		shipmentData.setShippedDate(convertToDate((String) data.getField("shippedDate")));
		shipmentData.setTrackingNumber((String) data.getField("trackingNumber"));
		return shipmentData;
	}

	/**
	 * This method is used to convert the date string captured from the staging tables into proper format consumed by
	 * Yaas API
	 * 
	 * @param dateAsString
	 * @return Date
	 */
	protected Date convertToDate(final String dateAsString)
	{
		final DateFormat format = new SimpleDateFormat("MMM d, yyyy hh:mm:ss a", Locale.US);
		Date date = null;
		try
		{
			date = dateAsString == null ? null : format.parse(dateAsString);
		}
		catch (final ParseException e)
		{
			LOG.warn("Error While parsing the Shipment date ");
		}
		return date;
	}

	/**
	 * This method is used to extract the shipment details for a single order - ex: Order(1) - Shipment(2)
	 * 
	 * @param targetItems
	 * @return Map<String, List <Shipment>>
	 */
	protected Map<String, List<Shipment>> extractShipmentData(final List<TargetItem> targetItems)
	{
		final Map<String, List<Shipment>> orderShipments = new HashMap<>();
		for (final TargetItem item : targetItems)
		{
			final String orderId = (String) item.getField("orderId");
			final Shipment shipmentData = buildShipment(item);
			if (orderShipments.containsKey(orderId))
			{
				orderShipments.get(orderId).add(shipmentData);
			}
			else
			{
				final List<Shipment> shipments = new ArrayList<>();
				shipments.add(shipmentData);
				orderShipments.put(orderId, shipments);
			}
		}
		return orderShipments;
	}

	protected ClientFactory getClientFactory()
	{
		return clientFactory;
	}
}
