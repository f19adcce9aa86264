/*
 * Pulls order-created notifications for each configured application from a PubSub service, fetches
 * every referenced order, passes each batch of orders to the injected consumer and then commits
 * the batch token. The first config update event starts a single-thread scheduler. Each scheduled
 * run of start calls retrieveOrders once per application id. retrieveOrders builds one Rx chain
 * per application, and its state lives in atomic holders: the last raw response, the last batch
 * token and the last batch size. Those holders are written by earlier steps of the chain and read
 * by later steps and by the repeat predicates.
 */
package com.calvitro.datahub.fractussync.order.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvitro.charon.RawResponse;
import com.calvitro.charon.utils.SupplierExp;
import com.calvitro.datahub.fractussync.commons.ClientFactory;
import com.calvitro.datahub.fractussync.commons.Config;
import com.calvitro.datahub.fractussync.commons.ConfigUpdateEvent;
import com.calvitro.datahub.fractussync.commons.Utils;
import com.calvitro.datahub.fractussync.commons.client.OrderClient;
import com.calvitro.datahub.fractussync.commons.client.PubSubClient;
import com.calvitro.datahub.fractussync.commons.dto.pubsub.PubSubOrder;
import com.calvitro.datahub.fractussync.dto.pubsub.CommitRequestParameters;
import com.calvitro.datahub.fractussync.dto.pubsub.ReadRequestParameters;
import com.calvitro.datahub.fractussync.dto.pubsub.ReadResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.PreDestroy;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationListener;

import rx.Observable;
import rx.functions.Actions;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class OrdersPuller implements ApplicationListener<ConfigUpdateEvent> {
  private static final Logger LOG = LoggerFactory.getLogger(OrdersPuller.class);
  private static ObjectMapper mapper = new ObjectMapper();

  @Autowired
  private Config config;

  @Autowired
  private ClientFactory clientFactory;

  @Autowired
  protected FuncN<Void> ordersConsumer;

  /**
   * With a single thread, two runs of start never overlap.
   */
  ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);

  @Value("${orders.pubSubTtlMs:30000}")
  private Long pubSubTtlMs = 30000l;

  @Value("${orders.numEvents:10}")
  private Integer nevents = 10;

  /**
   * Makes sure the scheduler is set up only once, however many config update events arrive.
   */
  private AtomicBoolean started = new AtomicBoolean(false);

  static {
    // Payload fields that PubSubOrder does not declare are skipped rather than failing the parse.
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
  }

  protected void start() {
    if (CollectionUtils.isNotEmpty(config.getAppIds())) {
      try {
        // An exception thrown while building one application's chain skips the remaining ids for
        // this run. Catching it keeps scheduleWithFixedDelay from cancelling all later runs.
        config.getAppIds().stream().forEach(this::retrieveOrders);
      } catch (Exception ex) {
        LOG.error(ex.getMessage(), ex);
      }
    }
  }

  /**
   * Pulls order-created notifications for the given application and processes them.
   *
   * <p>For each read batch this
   *
   * <ol>
   *  <li>re-reads while the response has no content but still has links,
   *  <li>parses every notification payload into a PubSubOrder,
   *  <li>fetches the full order from the Orders API and adds the application id,
   *  <li>processes the fetched orders with the supplied Order Consumer and
   *  <li>commits the processed batch token with the PubSub API.
   * </ol>
   *
   * <p>Reading repeats as long as the last batch was full. Errors are passed to {@link Utils#onError}.
   */
  void retrieveOrders(String appId) {
    LOG.debug("appId:{}, reading order-created topic", appId);

    // These are atomics because the chain writes and reads them from different threads, since the
    // consumer step is subscribed on the io scheduler.
    final AtomicReference<String> token = new AtomicReference<>();
    final AtomicInteger responseNumItems = new AtomicInteger();
    final AtomicReference<RawResponse> rawRef = new AtomicReference<>();

    final PubSubClient pubSubClient = clientFactory.client(appId, PubSubClient.class);
    final OrderClient orderClient = clientFactory.client(appId, OrderClient.class);

    // Both repeatWhen predicates read values that the doOnNext steps set earlier, so those steps
    // must stay ahead of the predicates. The outer repeat reads again only after a full batch:
    // with nevents 10, a batch of 10 events triggers another read, while a batch of 7 ends the
    // loop until the next scheduled run.
    pubSubClient.readOrderCreated(pubsubOptions())
            .doOnNext(rawRef::set)
            .doOnNext(raw -> responseNumItems.set(0))
            .repeatWhen(notifications -> notifications.takeWhile(x -> !rawRef.get().contentLength().isPresent() && rawRef.get().links().size() > 0))
            .flatMap(raw -> raw.content())
            .doOnNext(response -> token.set(((ReadResponse) response).getToken()))
            .doOnNext(response -> responseNumItems.set(((ReadResponse) response).getEvents().size()))
            .map(response -> ((ReadResponse) response).getEvents().stream()
                    .map(event -> SupplierExp.silent(() -> mapper.readValue(event.getPayload().getBytes(), PubSubOrder.class)))
                    .collect(Collectors.toList()))
            .map(pubSubOrders -> pubSubOrders.stream()
                    .map(pubSubOrder -> orderClient.getOrderMap(pubSubOrder.getOrderId())
                            .map(order -> {
                                // A copy, as an order may hold null values, which ImmutableMap refuses.
                                final Map<String, Object> orderWithApp = new HashMap<>(order);
                                // The consumer receives this key along with the order fields.
                                orderWithApp.put("yaasApplicationId", appId);
                                return orderWithApp;
                            }))
                    .collect(Collectors.toList()))
            .flatMap(orders -> Observable.zip(orders, ordersConsumer).subscribeOn(Schedulers.io()))
            .flatMap(ignored -> pubSubClient.commitOrderCreated(
                    new CommitRequestParameters() {{
                      // The token is read when the commit is built, so it is the token of the
                      // batch that was just consumed. The next read only starts after the repeat.
                      setToken(token.get());
                    }}))
            .repeatWhen(notifications -> notifications.takeWhile(ignored -> responseNumItems.get() == nevents.intValue()))
            .subscribe(Actions.empty(), Utils.onError(LOG));
  }

  protected ReadRequestParameters pubsubOptions() {
    return new ReadRequestParameters() {{
      // Auto-commit is off, so events are committed only by commitOrderCreated after the consumer
      // has finished with them.
      setAutoCommit(false);
      setTtlMs(OrdersPuller.this.pubSubTtlMs);
      setNumEvents((long) OrdersPuller.this.nevents.intValue());
    }};
  }

  @Override
  public void onApplicationEvent(ConfigUpdateEvent configUpdateEvent) {
    if (started.compareAndSet(false, true)) {
      LOG.info("pubsub order scheduler interval:{}", pubSubTtlMs);
      // The first run starts at once. Later runs begin pubSubTtlMs plus 50 ms after the previous
      // start returns, which is 30050 ms with the default.
      futureWithCatch = scheduler.scheduleWithFixedDelay(this::start, 0L, pubSubTtlMs + 50L, TimeUnit.MILLISECONDS);
    }
  }

  private ScheduledFuture futureWithCatch;

  @PreDestroy
  public void close() {
    if (scheduler != null) {
      // shutdown lets a run that is already in progress finish but starts no further runs.
      scheduler.shutdown();
    }
  }

  /**
   * pubsubOptions picks up the new value on its next read request. The schedule delay uses only
   * the value held when the first event arrives.
   */
  public void setPubSubTtlMs(long pubSubTtlMs) {
    this.pubSubTtlMs = pubSubTtlMs;
  }

  public void setOrdersConsumer(FuncN<Void> ordersConsumer) {
    this.ordersConsumer = ordersConsumer;
  }

  public void setConfig(Config config) {
    this.config = config;
  }

  public void setClientFactory(ClientFactory clientFactory) {
    this.clientFactory = clientFactory;
  }

  /**
   * Returns null until the first config update event has scheduled the task.
   */
  public ScheduledFuture getFutureWithCatch() {
    return futureWithCatch;
  }
}
