package com.calvitro.datahub.fractussync.order.client;

import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableMap;
import com.calvitro.datahub.fractussync.commons.Utils;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.ConversionException;
import org.springframework.core.convert.ConversionService;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.GenericMessage;

import rx.functions.FuncN;

@Configuration
public class Orders2DH {

    /**
     * Constant names double as the order's list keys and as keys into headers, so renaming one
     * breaks both lookups.
     */
    private enum OrderFieldLists {
        entries,
        discounts,
        payments
    }

    @Autowired
    MessageChannel rawFragmentMessageInputChannel;

    @Autowired
    ConversionService conversionService;

    /**
     * The default is split on commas without trimming, so a listed name with a space around it
     * never matches an order key.
     */
    @Value("#{'${orders.rawMapFlatList:product,customer,shippingAddress,billingAddress}'.split(',')}")
    private List<String> rawMapFlatList;

    @Value("${orders.feedName:Y2YSYNC_ORDER_PULL_FEED}")
    private String feedName = "Y2YSYNC_ORDER_PULL_FEED";

    private static final Logger LOG = LoggerFactory.getLogger(Orders2DH.class);

    /**
     * Filled in init with the keys "order", "entries", "discounts" and "payments"; every send
     * looks its headers up here.
     */
    private HashMap<String, Map<String, Object>> headers;

    @Bean
    public FuncN<Void> ordersConsumer() {
        // Each argument is one order map, and zip passes one per source; the Void result is null.
        return orders -> {
            Arrays.stream(orders).map(Map.class::cast).forEach(order -> {
                LOG.info("Processing incoming order from YAAS : {}", order.get("id"));
                try {
                    // The order itself is sent first as a one-item list with the "order" headers,
                    // and then its entries, discounts and payments.
                    rawFragmentMessageInputChannel.send(new GenericMessage<>(
                            Arrays.asList(mapString(flatMap(order))), headers.get("order")));
                    Arrays.stream(OrderFieldLists.values()).forEach(val -> sendRawMessage(order, val));
                } catch (Exception e) {
                    LOG.error("error on pushing raw item", e);
                    // Rethrows unchecked, so a failing order stops the rest of this call; messages
                    // already sent stay sent.
                    Throwables.propagate(e);
                }
            });
            return null;
        };
    }

    @PostConstruct
    public void init() {
        headers = new HashMap<>();
        // Runs after injection, so the headers carry the configured feedName rather than the field
        // default.
        headers.put("order", ImmutableMap.of("itemType", "OrderRaw", "feedName", feedName));
        headers.put("entries", ImmutableMap.of("itemType", "OrderEntryRaw", "feedName", feedName));
        headers.put("discounts", ImmutableMap.of("itemType", "OrderDiscountRaw", "feedName", feedName));
        headers.put("payments", ImmutableMap.of("itemType", "OrderPaymentRaw", "feedName", feedName));
    }

    void sendRawMessage(Map<String, Object> order, OrderFieldLists key) {
        // A value under this key that is not a List fails here with ClassCastException.
        Collection<Map<String, Object>> nonNullOrderElements =
                Utils.null2Empty((List) order.get(key.name()));
        LOG.debug("Processing raw message collections for : {}, {} elements found.",
                key.name(), nonNullOrderElements.size());
        // Each element becomes its own message, wrapped in a one-item list.
        for (Map<String, Object> elementMap : nonNullOrderElements) {
            Map<String, Object> itemsMap = buildOrderItemsMap(order, elementMap);
            GenericMessage<Object> orderMessage = new GenericMessage(
                    Arrays.asList(itemsMap), headers.get(key.name()));
            rawFragmentMessageInputChannel.send(orderMessage);
        }
    }

    /**
     * Builds an order items map from an order element, adding the id and email of the parent order
     *
     * @param order    - parent order
     * @param orderMap - element of the parent order (entry, discount or payment)
     * @return new map of the element's flattened string fields plus the parent order id and email
     */
    protected Map<String, Object> buildOrderItemsMap(Map<String, Object> order,
                                                     Map<String, Object> orderMap) {
        final Map<String, Object> itemsMap = new HashMap<>();
        final Object orderId = order.get("id");
        final Object extractedEmail = extractEmail(order);

        itemsMap.putAll(mapString(flatMap(orderMap)));
        // Written after the element's fields, so an element field named "orderId" (now "_orderId")
        // is replaced by the parent order id.
        itemsMap.put("_orderId", orderId);
        itemsMap.put("_email", extractedEmail);
        LOG.debug("Located orderId : {} and email : {} when processing incoming order", orderId, extractedEmail);
        return itemsMap;
    }

    /**
     * Extract email from an order yaas data
     *
     * @param order reference to deserialized data from yaas
     * @return found email or an UNKNOWN string otherwise
     */
    protected Object extractEmail(Map<String, Object> order) {
        Map<String, Object> customerMap = (Map) order.get("customer");
        // A customer map with no email gives null; "UNKNOWN" is returned only when the customer is
        // absent.
        return customerMap != null ? customerMap.get("email") : "UNKNOWN";
    }

    /**
     * Converts all input map object values to their string representations with the support
     * of conversionService and filters out values that cannot be converted to a string
     *
     * @param map input to process
     * @return new Map where every key has been prefixed with '_' and values were converted to String
     */
    Map<String, String> mapString(Map<String, Object> map) {
        // A value is kept only if converting it to String throws no ConversionException, and it is
        // converted again for the result. Keys gain a leading '_', for example "customer_email"
        // becomes "_customer_email".
        return map.entrySet()
                .stream()
                .filter(entry -> {
                    try {
                        conversionService.convert(entry.getValue(), String.class);
                        return true;
                    } catch (ConversionException e) {
                        LOG.debug("debug on String conversion : " + e.getMessage(), e);
                        return false;
                    }
                })
                .map(entry -> new AbstractMap.SimpleEntry<>("_" + entry.getKey(), conversionService.convert(entry.getValue(), String.class)))
                .collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));
    }

    /**
     * Flattens the inner maps whose labels are in rawMapFlatList into the outer map.
     * Example, { a:"b", someMapLabel: { a : "x", b: "y" } } would be transformed into { a:"b", someMapLabel_a : "x", someMapLabel_b: "y" } for a given flatteningList {someMapLabel}
     *
     * @param source - map to flatten
     * @return new map with flattened values
     */
    Map<String, Object> flatMap(Map<String, Object> source) {
        // Every key listed in rawMapFlatList must hold a Map or null. For example, customer {email:"e",
        // name:"n"} gives customer_email and customer_name.
        Map<String, Object> flattenedEntries = source.entrySet().stream()
                .filter(entry -> rawMapFlatList.contains(entry.getKey()) && entry.getValue() != null)
                .map(entry -> {
                    Map<String, Object> vals = (Map) entry.getValue();
                    Map<String, Object> ret = new HashMap<>();
                    vals.entrySet().stream().filter(val -> val.getValue() != null).forEach(val -> ret.put(entry.getKey() + "_" + val.getKey(), val.getValue()));
                    return ret;
                })
                .reduce((map1, map2) -> {
                    map1.putAll(map2);
                    return map1;
                }).orElse(ImmutableMap.of());
        Map<String, Object> otherEntries = source.entrySet().stream()
                .filter(entry -> !rawMapFlatList.contains(entry.getKey()) && entry.getValue() != null)
                .collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));

        // The builder rejects duplicate keys, so an outer "customer_email" beside a flattened
        // customer.email makes build throw.
        return ImmutableMap.<String, Object>builder().putAll(flattenedEntries).putAll(otherEntries).build();
    }

    public List<String> getRawMapFlatList() {
        return rawMapFlatList;
    }

    public void setRawMapFlatList(List<String> rawMapFlatList) {
        this.rawMapFlatList = rawMapFlatList;
    }
}
