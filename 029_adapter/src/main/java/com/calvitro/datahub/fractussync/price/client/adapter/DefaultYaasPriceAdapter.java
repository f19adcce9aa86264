/*
 * Publishes price items to the remote price service and checks that previously published prices
 * still exist. For each target item, it looks up the product by the item's productId. It then
 * creates a price, or updates one when the item already carries a yaasId. Per-item failures go
 * into one shared error list, which the final publication step reports. Validation fetches each
 * known price by yaasId, and the integration key joins the application and ecpId fields.
 */
package com.calvitro.datahub.fractussync.price.client.adapter;

import com.google.common.collect.Lists;
import com.calvitro.charon.exp.BadRequestException;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.fractussync.commons.ClientFactory;
import com.calvitro.datahub.fractussync.commons.Utils;
import com.calvitro.datahub.fractussync.commons.adaptor.AbstractYaasOutboundAdapter;
import com.calvitro.datahub.fractussync.commons.client.PriceClient;
import com.calvitro.datahub.fractussync.commons.client.ProductClient;
import com.calvitro.datahub.fractussync.dto.price.CreateProductPriceJson;
import com.calvitro.datahub.fractussync.dto.price.DateRange;
import com.calvitro.datahub.fractussync.dto.price.UpdatedPriceDateRange;
import com.calvitro.datahub.fractussync.dto.price.Price;
import com.calvitro.datahub.fractussync.dto.price.ResourceId;
import com.calvitro.datahub.fractussync.dto.price.UpdateProductPriceJson;
import com.calvitro.datahub.fractussync.dto.product.Product;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import rx.Observable;
import rx.functions.Actions;

/**
 * Adapter to export the Fractus price item to YaaS.
 */

public class DefaultYaasPriceAdapter extends AbstractYaasOutboundAdapter<Price> {

        private static final Logger LOG = LoggerFactory.getLogger(DefaultYaasPriceAdapter.class);

        /**
         * Spring injects this factory. Every client used here is obtained from it, keyed by the
         * item's yaasApplication field.
         */
        @Autowired
        private ClientFactory clientFactory;


        /**
         * Builds the whole pipeline and subscribes at once, so the publication is finished or
         * errored through callbacks rather than by a return value.
         */
        @Override
        public void publishItem(final TargetSystemPublication pub, final Map<TargetItem, String> targetItemMap)
        {
                createPrice(pub, targetItemMap);
        }

        /**
         * Each item may name a different application, so the client is resolved per item and not
         * cached.
         */
        protected ProductClient getProductClient(final TargetItem targetItem)
        {
                return getClientFactory().client((String)targetItem.getField("yaasApplication"), ProductClient.class);
        }

        protected PriceClient getPriceClient(final TargetItem targetItem)
        {
                return getClientFactory().client((String)targetItem.getField("yaasApplication"), PriceClient.class);
        }


        /**
         * This method content logic for the creation of price item in YaaS.
         * @param pub
         * @param targetItemMap
         */
        protected void createPrice(final TargetSystemPublication pub, final Map<TargetItem, String> targetItemMap)
        {
                LOG.debug("Create price method triggered");
                // This list is shared by every item's error callbacks and is handed as-is to
                // errorPublication or completePublication. Failed items are therefore reported
                // while the stream can still complete normally.
                final List<ErrorData> errors = new ArrayList<>();
                final List<Observable<? extends Object>> list = Lists.newArrayList(targetItemMap.keySet())
                        .stream().map(priceItem -> {
                                // Items with an empty or null productId skip the lookup and only
                                // contribute a null emission. Nothing is recorded for them.
                                final String productId = (String)priceItem.getField("productId");
                                if (StringUtils.isNotEmpty(productId))
                                {
                                        return getProductClient(priceItem).getProductByCode(productId)
                                                .flatMap(products -> {
                                                        // Only the first product returned for the code is
                                                        // used. An empty or null list falls through to the
                                                        // warning below.
                                                        if (CollectionUtils.isNotEmpty(products))
                                                        {
                                                                // The defer makes exceptions thrown while building
                                                                // the payload arrive as onError instead of escaping
                                                                // the flatMap. Examples are an
                                                                // IllegalArgumentException from date parsing or a
                                                                // NumberFormatException from a non-numeric
                                                                // originalAmount. The error handlers below can then
                                                                // record them.
                                                                return Observable.defer(() -> createOrUpdatePrice(products.get(0), priceItem))
                                                                        .doOnError(err -> {
                                                                                // A 400 response is only logged as a likely
                                                                                // duplicate price. The error is still added to the
                                                                                // list on the next line like any other failure.
                                                                                if (err instanceof BadRequestException && ((BadRequestException)err).getCode() == 400)
                                                                                {
                                                                                        LOG.warn("Price has already been defined for productId : " + productId);
                                                                                }
                                                                                // After recording, onErrorResumeNext turns the
                                                                                // failure into an empty stream. One bad price does
                                                                                // not terminate the merged stream.
                                                                                errors.add(buildErrorData(err.getMessage(), priceItem, targetItemMap.get(priceItem)));
                                                                        }).onErrorResumeNext(Observable.empty());
                                                        }
                                                        LOG.warn("There is no associated product found for the given price");
                                                        // A missing product records no error. The item
                                                        // simply produces nothing useful.
                                                        return Observable.just(null);
                                                }).doOnError(err -> errors.add(buildErrorData(err.getMessage(), priceItem, targetItemMap.get(priceItem))));
                                }
                                return Observable.just(null);
                        }).collect(Collectors.toList());
                // onNext values are ignored. onError reports the errors collected so far, and
                // normal completion reports the full list, which may still hold swallowed per-item
                // failures.
                Observable.merge(list).subscribe(Actions.empty(), err -> errorPublication(pub, errors),
                        () -> completePublication(pub, errors));
        }

        /**
         * Check whether item is to be created or updated
         * @param product
         * @param item
         * @return Observable
         */
        protected Observable<?> createOrUpdatePrice(final Product product, final TargetItem item)
        {
                // The presence of yaasId alone decides the path. Any non-null value, even an empty
                // string, leads to an update.
                final String yaasId = (String)item.getFields().get("yaasId");
                if (yaasId != null)
                {
                        return updatePrice(yaasId, product, item);
                }
                return createPrice(product, item);
        }

        /**
         * This method will create the price in YaaS
         * @param product
         * @param item
         * @return Observable
         */
        protected Observable<ResourceId> createPrice(final Product product, final TargetItem item)
        {
                LOG.debug("Before creating the price for the product id " + product.getId());
                // On success, a lookup entry is created from the item's ecpId, its application,
                // and the new resource id returned by the service.
                return getPriceClient(item).createPrice(populateCreateProductPrice(product, item)).
                        doOnNext(resourceId -> getAdapterUtils().createLookUpEntry((String)item.getField("ecpId"), (String)item.getFields().get("yaasApplication"), resourceId.getId()));
        }

        /**
         * This method will update the price in YaaS
         * @param priceId
         * @param product
         * @param item
         * @return Observable
         */
        protected Observable<Response> updatePrice(final String priceId, final Product product, final TargetItem item)
        {
                // Without an id, it emits a single null instead of calling the service.
                if (priceId != null)
                {
                        LOG.debug("Updation called for the price ID " + priceId);
                        return getPriceClient(item).updatePrice(priceId, populateUpdateProductPrice(product, item));
                }
                return Observable.just(null);
        }

        /**
         * This method prepares mapped fields for the create price and returns the object
         * @param product
         * @param item
         * @return CreateProductPriceJson
         */
        protected CreateProductPriceJson populateCreateProductPrice(final Product product, final TargetItem item)
        {
                final CreateProductPriceJson priceData = new CreateProductPriceJson();
                // A date range is added only when both dates are present. With just a startDate,
                // the price is sent with no range.
                if (isDateRangeExist(item))
                {
                        final DateRange dateRange = new DateRange();
                        // If parsing fails, the item fails and no price is sent for it.
                        try
                        {
                                // Both dates go through the same conversion, and a ParseException
                                // from either aborts the whole payload.
                                dateRange.setStartDate(Utils.convertEcpDateToISO8601((String)item.getField("startDate")));
                                dateRange.setEndDate(Utils.convertEcpDateToISO8601((String)item.getField("endDate")));
                        }
                        catch (final ParseException e)
                        {
                                LOG.error("Error on date range parsing " + e);
                                throw new IllegalArgumentException("Error on date range parsing", e);
                        }
                        priceData.setDateRange(dateRange);
                }
                priceData.setProductId(product.getId());
                priceData.setCurrency((String)item.getField("currency"));
                // The amount is kept as text on the item and parsed here. For example, "12.50"
                // becomes 12.5, while null or non-numeric text throws.
                priceData.setOriginalAmount(Double.parseDouble((String)item.getField("originalAmount")));
                return priceData;
        }

        /**
         * This method prepares mapped fields for the update price and returns the object
         * @param product
         * @param item
         * @return UpdateProductPriceJson
         */
        protected UpdateProductPriceJson populateUpdateProductPrice(final Product product, final TargetItem item)
        {
                // Builds the same fields as the create payload, but uses the update-specific date
                // range type.
                final UpdateProductPriceJson priceData = new UpdateProductPriceJson();
                if (isDateRangeExist(item))
                {
                        final UpdatedPriceDateRange dateRange = new UpdatedPriceDateRange();
                        try
                        {
                                dateRange.setStartDate(Utils.convertEcpDateToISO8601((String)item.getField("startDate")));
                                dateRange.setEndDate(Utils.convertEcpDateToISO8601((String)item.getField("endDate")));
                        }
                        catch (final ParseException e)
                        {
                                // The update payload follows the same parsing-failure rule as the
                                // create payload.
                                LOG.error("Error on date range parsing " + e);
                                throw new IllegalArgumentException("Error on date range parsing", e);
                        }
                        priceData.setDateRange(dateRange);
                }
                // The product id is sent again on update, taken from the product found by the
                // lookup.
                priceData.setProductId(product.getId());
                priceData.setCurrency((String)item.getField("currency"));
                priceData.setOriginalAmount(Double.parseDouble((String)item.getField("originalAmount")));
                return priceData;
        }

        /**
         * This method will check for date range availability
         * @param item
         * @return boolean
         */
        protected boolean isDateRangeExist(final TargetItem item)
        {
                // Both fields must be non-null and non-empty; a blank-only string still counts as
                // present here.
                return StringUtils.isNotEmpty((String)item.getField("startDate")) && StringUtils.isNotEmpty((String)item.getField("endDate"));
        }

        protected ClientFactory getClientFactory()
        {
                return clientFactory;
        }

        @Override
        public List<Observable<Price>> validateYaasItems(final List<TargetItem> targetItems)
        {
                // Only items with a yaasId are checked, so never-published items are absent from
                // the returned list. The result therefore need not match the input size.
                return targetItems.stream().filter(item -> item.getField("yaasId") != null).map(
                        item -> getPriceClient(item).getPriceById((String)item.getField("yaasId"))
                                .doOnError(err -> onItemValidateError(err, item))
                                .onErrorResumeNext(Observable.empty())).collect(Collectors.toList());
        }


        @Override
        protected String buildIntegrationKey(final TargetItem item)
        {
                final String appId = (String)item.getField("yaasApplication");
                final String ecpId = (String)item.getField("ecpId");
                // For example, application "app1" and ecpId "P-7" give "app1|P-7". A missing field
                // appears as the text "null" through string concatenation.
                return appId + "|" + ecpId;
        }
}
