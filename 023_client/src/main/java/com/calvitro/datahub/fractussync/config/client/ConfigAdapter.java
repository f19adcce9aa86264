/*
 * Receives configuration items published to a target system and copies their non-empty fields into
 * the property map of the shared Config, keyed by application id and field name. After that it
 * announces the change with a ConfigUpdateEvent. When active, init starts a single-thread task
 * that sends an HTTP GET to the configured url, first after 20 seconds and then pollingMs after
 * each run, until a successful publish shuts the scheduler down. When inactive, init publishes the
 * event at once and never polls. publish always hands its PublicationResult to
 * PublicationActionService, whether it succeeded or failed.
 */
package com.calvitro.datahub.fractussync.config.client;

import com.calvitro.charon.netty.NettyClient;
import com.calvitro.charon.utils.CharonUtils;
import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.fractussync.commons.Config;
import com.calvitro.datahub.fractussync.commons.ConfigUpdateEvent;
import com.calvitro.datahub.fractussync.commons.adaptor.AdapterUtils;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

import rx.functions.Actions;

public class ConfigAdapter
        implements AdapterService, ApplicationEventPublisherAware {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigAdapter.class);

    @Autowired
    private Config config;
    private ApplicationEventPublisher publisher;

    @Autowired
    private AdapterUtils adapterUtils;
    @Autowired
    private PublicationActionService publicationActionService;

    /**
     * The field initializer matches the property default, so the value holds even when the class
     * is created and set up without property injection.
     */
    @Value("${config.targetSystemType:YaasConfiguration}")
    private String targetSystemType = "YaasConfiguration";
    private static final String CONFIGURATION_TARGET_NAME = "ApplicationConfigurationTarget";
    /**
     * Names the item field that holds the application id; its value becomes the key prefix and the
     * member of the app id set.
     */
    protected static final String APP_ID = "yaasApplicationId";

    @Value("${config.ecp.url}")
    private String url;
    @Value("${config.ecp.pollingMs:3000}")
    private Long pollingMs = 3000L;
    @Value("${config.active:true}")
    private boolean active = true;

    /**
     * A single thread, so poll runs never overlap; init starts it, publish and destroy stop it.
     */
    ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);

    @PostConstruct
    public void init() {
        LOG.info("init config, url:{}, pollingMs:{}, active:{}", url, pollingMs, active);
        if (!active) {
            LOG.info("config not activated");
            // Listeners get the same event they would get after a publish, even though nothing is
            // polled or loaded.
            publisher.publishEvent(new ConfigUpdateEvent(""));
            return;
        }
        // Only failures are handled: the response is discarded and an error is logged as a
        // warning, so a failing url keeps being retried on every run.
        scheduler.scheduleWithFixedDelay(
                () -> NettyClient.get(url).submit()
                        .subscribe(Actions.empty(), err -> LOG.warn("error polling ecp:{}", err.getMessage())),
                20000L,
                pollingMs,
                TimeUnit.MILLISECONDS
        );
    }

    @PreDestroy
    private void destroy() {
        scheduler.shutdownNow();
    }

    @Override
    public String getTargetSystemType() {
        return targetSystemType;
    }

    @Override
    public void publish(final TargetSystemPublication targetSystemPublication, final String exportId) throws PublicationException {
        final PublicationResult publicationResult = new PublicationResult();
        try {
            // Extracts the items meant for the configuration target; any failure here skips the
            // event and the shutdown.
            final List<TargetItem> configValues = adapterUtils.processInternal(targetSystemPublication, CONFIGURATION_TARGET_NAME);
            buildConfigMap(configValues);
            publisher.publishEvent(new ConfigUpdateEvent(""));
            // Stops future poll runs once configuration has arrived; a later publish still updates
            // the map and fires the event again.
            scheduler.shutdown();
        } catch (final Throwable err) {
            // Throwable is caught so the publication is still completed, with a single FAILURE
            // error entry that carries the message.
            LOG.error("error on getting config:" + err.getMessage(), err);
            publicationResult.setExportErrorDatas(
                    Arrays.asList(new ErrorData() {{
                        setCode(CanonicalItemPublicationStatusType.FAILURE.toString());
                        setMessage(err.getMessage());
                    }}));
        }

        // With no error entries set, the result reports success.
        this.publicationActionService.completeTargetSystemPublication(targetSystemPublication.getPublicationId(), publicationResult);
    }

    /**
     * Fields with empty values are skipped, so earlier entries for them stay in the map. Later
     * items overwrite earlier ones that share the same key. Example: an item whose
     * yaasApplicationId is "a1" and whose "theme" field is "dark" puts join("a1","theme") ->
     * "dark". The id field itself is stored the same way, under join("a1","yaasApplicationId").
     */
    protected void buildConfigMap(List<TargetItem> configValues) {
        final Map<String, String> map = config.getProperties();

        final Set<String> appIdSet = configValues.stream()
                .map(
                        (it) -> {
                            it.getFields().keySet()
                                    .stream()
                                    .filter(k -> StringUtils.isNotEmpty(it.<String>getField(k)))
                                    .forEach(k -> {
                                        final String s = map.put(CharonUtils.join(it.<String>getField(APP_ID), k), it.<String>getField(k));
                                    });
                            return it.<String>getField(APP_ID);
                        })
                .collect(Collectors.toSet());
        // Together with the next line, this makes appIds equal the ids of this publication:
        // {a1,a2} and the set {a2,a3} give {a2,a3}.
        config.getAppIds().retainAll(appIdSet);
        config.getAppIds().addAll(appIdSet);

    }

    @Override
    public void setApplicationEventPublisher(final ApplicationEventPublisher applicationEventPublisher) {
        this.publisher = applicationEventPublisher;
    }

    /**
     * These setters allow dependencies and settings to be supplied directly instead of by
     * injection.
     */
    public void setConfig(final Config config) {
        this.config = config;
    }

    public void setAdapterUtils(final AdapterUtils adapterUtils) {
        this.adapterUtils = adapterUtils;
    }

    public void setPublicationActionService(final PublicationActionService publicationActionService) {
        this.publicationActionService = publicationActionService;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setPollingMs(final Long pollingMs) {
        this.pollingMs = pollingMs;
    }

    public void setTargetSystemType(final String targetSystemType) {
        this.targetSystemType = targetSystemType;
    }

    public void setActive(final boolean active) {
        this.active = active;
    }
}
