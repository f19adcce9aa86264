/*
 * Lists the composition and publication actions of a pool as data objects and starts new actions.
 * The read methods resolve a pool by name through the feed service, fetch model objects from the
 * pool action or composition service, and map them with the converter fields, wrapping paged
 * results in a DefaultDataHubPage. The two create methods refuse to join an outer transaction and
 * persist the new action inside their own TransactionTemplate. Only after that template returns do
 * they publish a PerformCompositionEvent or PerformPublicationEvent through the event publication
 * service. Collaborators are injected through @Required setters, and methods without their own
 * transaction attribute inherit the class-level read-write transaction.
 */
package com.calvitro.datahub.facade.action;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.api.event.PerformCompositionEvent;
import com.calvitro.datahub.api.event.PerformPublicationEvent;
import com.calvitro.datahub.api.event.PerformPublicationRetryEvent;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.composition.CompositionActionModelToDataConverter;
import com.calvitro.datahub.conversion.composition.CompositionErrorModelToDataConverter;
import com.calvitro.datahub.conversion.filter.CompositionActionFilterFactory;
import com.calvitro.datahub.conversion.publication.AbstractPublicationActionDataToModelConverter;
import com.calvitro.datahub.conversion.publication.PoolActionModelToDataConverter;
import com.calvitro.datahub.conversion.publication.PublicationActionDataToModelConverter;
import com.calvitro.datahub.conversion.publication.PublicationActionModelToDataConverter;
import com.calvitro.datahub.conversion.publication.PublicationRetryActionDataToModelConverter;
import com.calvitro.datahub.dto.event.CompositionActionData;
import com.calvitro.datahub.dto.event.PoolActionData;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.facade.NotFoundException;
import com.calvitro.datahub.facade.event.DataHubPoolActionFacade;
import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.lifecycle.DataHubState;
import com.calvitro.datahub.lifecycle.DataHubStateService;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.composition.DataHubCompositionService;
import com.calvitro.datahub.shutdown.BlockOnShutdown;

import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 *  Facade for Actions
 *
 */
@Transactional
public class DefaultDataHubPoolActionFacade implements
        DataHubPoolActionFacade {
    /**
     * Resolves pool names for findPool, so every pool-scoped method depends on it.
     */
    private DataHubFeedService feedService;
    private PoolActionService poolActionService;
    /**
     * Supplies the filtered, paged composition query and initiates new composition actions.
     */
    private com.calvitro.datahub.service.composition.DataHubCompositionService compositionService;
    private DataHubStateService stateService;
    /**
     * The model-to-data converters turn service results into transfer objects, while
     * createPublicationAction chooses one of the two data-to-model converters for each request.
     */
    private PoolActionModelToDataConverter poolActionModelToDataConverter;
    private CompositionActionModelToDataConverter compositionActionModelToDataConverter;
    private PublicationActionModelToDataConverter publicationActionModelToDataConverter;
    private PublicationActionDataToModelConverter publicationActionDataToModelConverter;
    private PublicationRetryActionDataToModelConverter publicationRetryActionDataToModelConverter;
    private CompositionErrorModelToDataConverter compositionErrorModelToDataConverter;
    /**
     * Generic list mapper whose convertAll returns a raw list, which is why its callers suppress
     * unchecked warnings.
     */
    private Converters converters;
    /**
     * Each create call builds a fresh TransactionTemplate from this manager, because those methods
     * run with propagation NEVER and must open their own transaction.
     */
    private PlatformTransactionManager transactionManager;
    private EventPublicationService eventPublicationService;
    /**
     * Turns the raw query string of the paged composition listing into a filter for the
     * composition service.
     */
    private CompositionActionFilterFactory compositionActionFilterFactory;

    @Override
    @Transactional(readOnly = true)
    @SuppressWarnings("unchecked")
    public List<PoolActionData> getPoolActionsForPool(final String poolName) {
        // An unknown pool name fails here with IllegalArgumentException before any action query
        // runs.
        final DataHubPool pool = findPool(poolName);
        final List<DataHubPoolAction> dataHubPoolActionList = poolActionService.findDataHubPoolActions(pool);
        return converters.convertAll(dataHubPoolActionList, poolActionModelToDataConverter);
    }

    @Override
    @Transactional(readOnly = true)
    @SuppressWarnings("unchecked")
    public List<CompositionActionData> getCompositionActions(final String poolName) {
        final DataHubPool pool = findPool(poolName);
        final List<CompositionAction> compositionActionList = poolActionService.findCompositionActions(pool);
        return converters.convertAll(compositionActionList, compositionActionModelToDataConverter);
    }

    /**
     * Declares no transaction attribute of its own, so it runs under the class-level read-write
     * transaction instead of a read-only one like its neighbours.
     */
    @Override
    public DataHubPage<CompositionActionData> getCompositionActions(final DataHubPageable pageable, final String queryString)
    {
        // A null pageable makes Preconditions throw IllegalArgumentException; the query string is
        // not checked here and goes straight to the filter factory.
        Preconditions.checkArgument(pageable != null);

        final CompositionActionFilter filter = compositionActionFilterFactory.createFromQueryString(queryString);

        final DataHubPage<CompositionAction> compositionActionDataHubPage = compositionService.findAll(pageable, filter);

        @SuppressWarnings("unchecked")
        final List<CompositionActionData> list = converters.convertAll(compositionActionDataHubPage.getContent(),
                                                                       compositionActionModelToDataConverter);
        // Size and number come from the page the service returned, unlike getCompositionErrors,
        // which echoes the request.
        return new DefaultDataHubPage<>(compositionActionDataHubPage.getSize(),
                                            compositionActionDataHubPage.getNumber(),
                                            compositionActionDataHubPage.getTotalElements(),
                                            list);
    }

    @Override
    @Transactional(readOnly = true)
    @SuppressWarnings("unchecked")
    public List<PublicationActionData> getPublicationActions(final String poolName) {
        final DataHubPool pool = findPool(poolName);
        final List<PublicationAction> publicationActionList = poolActionService.findPublicationActions(pool);
        return converters.convertAll(publicationActionList, publicationActionModelToDataConverter);
    }

    @Override
    @Transactional(readOnly = true)
    @SuppressWarnings("unchecked")
    public DataHubPage<PublicationActionData> getPublicationActions(final DataHubPageable pageRequest,
                                                                    final String poolName) {
        final DataHubPool pool = findPool(poolName);
        final DataHubPage<PublicationAction> publicationActionsPage =
                poolActionService.findPublicationActions(pageRequest, pool);
        final List<PublicationActionData> list = converters.convertAll(publicationActionsPage.getContent(),
                                                                       publicationActionModelToDataConverter);
        // Built with a raw type, which the method-level unchecked suppression covers.
        return new DefaultDataHubPage(publicationActionsPage.getSize(), publicationActionsPage.getNumber(),
                                          publicationActionsPage.getTotalElements(), list);
    }

    @Override
    @Transactional(readOnly = true)
    public PublicationActionData getPublicationAction(final String poolName, final long actionId) {
        // Looked up by id alone; a missing action becomes NotFoundException, not the
        // IllegalArgumentException used for unknown pool names.
        final PublicationAction publicationAction = poolActionService.findPublicationAction(actionId);
        if (publicationAction == null) {
            throw new NotFoundException("Publication Action '" + actionId + "' does not exist");
        }
        return publicationActionModelToDataConverter.convert(publicationAction);
    }

    @Override
    @Transactional(readOnly = true)
    public CompositionActionData getCompositionAction(final String poolName, final long actionId) {
        final CompositionAction compositionAction = poolActionService.findCompositionAction(actionId);
        if (compositionAction == null) {
            throw new NotFoundException("Composition Action '" + actionId + "' does not exist");
        }
        return compositionActionModelToDataConverter.convert(compositionAction);
    }

    /**
     * Propagation NEVER makes the call fail if a transaction is already active, so the inner
     * template is always the outermost transaction and has committed before the event is
     * published.
     */
    @Override
    @BlockOnShutdown
    @Transactional(propagation = Propagation.NEVER)
    public CompositionActionData createCompositionAction(final CompositionActionData compositionActionData) {
        final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        // The pool lookup, action creation and conversion share one transaction; if any of them
        // throws, it rolls back and the exception propagates, so no event is published.
        final Pair<CompositionActionData, PerformCompositionEvent> poolState = transactionTemplate
                .execute(transactionStatus -> createCompositionActionAndEvent(compositionActionData));
        // Runs only after the template has returned and committed; the event carries the pool id
        // and the new action id.
        eventPublicationService.publishEvent(poolState.getRight());
        return poolState.getLeft();
    }

    @Override
    @BlockOnShutdown
    @Transactional(propagation = Propagation.NEVER)
    public PublicationActionData createPublicationAction(final PublicationActionData pubData, final String url)
    {
        // The chosen converter decides which model class is created, and that class in turn
        // decides which event type is built below.
        final boolean isRetryPublication = isRetryPublication(pubData);
        final AbstractPublicationActionDataToModelConverter toModelConverter = isRetryPublication
                ? publicationRetryActionDataToModelConverter
                : publicationActionDataToModelConverter;

        // The data-to-model conversion runs in its own transaction, so the action is committed
        // before the event is built from it.
        final PublicationAction publicationAction = createPublicationActionInTransaction(pubData, toModelConverter);

        // The event type follows the runtime class of the returned action, not the request type,
        // and the url is passed on as the system url.
        final PerformPublicationEvent publicationEvent = createPublicationEvent(url, publicationAction);
        eventPublicationService.publishEvent(publicationEvent);
        return publicationActionModelToDataConverter.convert(publicationAction);
    }

    @Transactional(readOnly = true)
    @Override
    public DataHubPage<ErrorData> getCompositionErrors(final long actionId, final DataHubPageable pageable) {
        final DataHubPage<CanonicalItem> errorItems = poolActionService.findCompositionActionErrors(actionId, pageable);
        @SuppressWarnings("unchecked")
        final List<ErrorData> errorDatas = converters.convertAll(errorItems.getContent(), compositionErrorModelToDataConverter);
        // Page size and number are echoed from the request, while the total comes from the
        // service: a request for page 2 of size 20 with 45 errors yields size 20, number 2, total
        // 45 around whatever items the service returned.
        return new DefaultDataHubPage<>(pageable.getPageSize(), pageable.getPageNumber(), errorItems.getTotalElements(),
                errorDatas);
    }

    @Override
    public DataHubState getDataHubState() {
        // Delegates directly with no pool lookup or conversion.
        return stateService.getCurrentState();
    }

    private PerformPublicationEvent createPublicationEvent(final String systemUrl, final PublicationAction action) {
        // Retry actions get the retry event subclass and everything else falls through to the
        // plain event; both carry the pool id, action id, target publication ids and url.
        if (action instanceof PublicationRetryAction) {
            return new PerformPublicationRetryEvent(action.getPool().getPoolId(), action.getActionId(),
                    getTargetPublicationIds(action), systemUrl);
        }

        return new PerformPublicationEvent(action.getPool().getPoolId(), action.getActionId(), getTargetPublicationIds(action),
                systemUrl);
    }

    private boolean isRetryPublication(final PublicationActionData pubData)
    {
        // The type string must match the retry constant's name exactly, so any other value,
        // including different casing, takes the plain converter; a null type throws
        // NullPointerException.
        return pubData.getType().equals(PoolActionData.ActionType.RETRY_ITEMS_PUBLICATION.toString());
    }

    @SuppressWarnings("unchecked")
    private HashSet getTargetPublicationIds(final PublicationAction action) {
        return new HashSet(CollectionUtils.collect(action.getTargetSystemPublications(), new Transformer() {
            @Override
            public Object transform(final Object input) {
                return ((TargetSystemPublication) input).getPublicationId();
            }
        }));
    }

    /**
     * The type parameters tie the converter to the data it accepts and the model it produces, and
     * the template returns whatever the callback returns.
     */
    private <T extends PublicationAction, V extends PublicationActionData> T createPublicationActionInTransaction(
            final V publicationActionData, final AbstractPublicationActionDataToModelConverter<T, V> converter)
    {
        final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        return transactionTemplate.execute(transactionStatus -> converter
                                                                    .convert(publicationActionData));
    }

    private Pair<CompositionActionData, PerformCompositionEvent> createCompositionActionAndEvent(
            final CompositionActionData compositionActionData) {
        // Runs inside the template opened by createCompositionAction, so an unknown pool name
        // rolls that transaction back and surfaces as IllegalArgumentException.
        final DataHubPool pool = findPool(compositionActionData.getPoolName());
        final CompositionAction action = compositionService.initiateCompositionAction(pool);
        // The event is built here but returned rather than published, so that publishing can wait
        // until the transaction has committed.
        final PerformCompositionEvent event = new PerformCompositionEvent(pool.getPoolId(), action.getActionId());
        final CompositionActionData data = compositionActionModelToDataConverter.convert(action);
        return new ImmutablePair<>(data, event);
    }

    /**
     * Shared by every pool-scoped method; a null from the feed service becomes
     * IllegalArgumentException rather than NotFoundException.
     */
    private DataHubPool findPool(final String poolName) {
        final DataHubPool pool = feedService.findPoolByName(poolName);
        if (pool == null) {
            throw new IllegalArgumentException("Invalid pool name provided");
        }
        return pool;
    }

    @Required
    public void setPoolActionModelToDataConverter(final PoolActionModelToDataConverter poolActionModelToDataConverter) {
        this.poolActionModelToDataConverter = poolActionModelToDataConverter;
    }

    @Required
    public void setPoolActionService(final PoolActionService poolActionService) {
        this.poolActionService = poolActionService;
    }

    @Required
    public void setFeedService(final DataHubFeedService feedService) {
        this.feedService = feedService;
    }

    @Required
    public void setCompositionActionModelToDataConverter(
            final CompositionActionModelToDataConverter compositionActionModelToDataConverter) {
        this.compositionActionModelToDataConverter = compositionActionModelToDataConverter;
    }

    @Required
    public void setPublicationActionModelToDataConverter(
            final PublicationActionModelToDataConverter publicationActionModelToDataConverter) {
        this.publicationActionModelToDataConverter = publicationActionModelToDataConverter;
    }

    /**
     * The bean property is named publicationActionConverter, which differs from the field name, so
     * bean configuration must use that name.
     */
    @Required
    public void setPublicationActionConverter(final PublicationActionDataToModelConverter publicationActionDataToModelConverter) {
        this.publicationActionDataToModelConverter = publicationActionDataToModelConverter;
    }

    @Required
    public void setConverters(final Converters converters) {
        this.converters = converters;
    }

    @Required
    public void setTransactionManager(final PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    @Required
    public void setEventPublicationService(
            final EventPublicationService eventPublicationService) {
        this.eventPublicationService = eventPublicationService;
    }

    @Required
    public void setCompositionService(final com.calvitro.datahub.service.composition.DataHubCompositionService compositionService) {
        this.compositionService = compositionService;
    }

    @Required
    public void setCompositionActionFilterFactory(final CompositionActionFilterFactory compositionActionFilterFactory) {
        this.compositionActionFilterFactory = compositionActionFilterFactory;
    }

    @Required
    public void setCompositionErrorModelToDataConverter(final CompositionErrorModelToDataConverter compositionErrorModelToDataConverter)
    {
        this.compositionErrorModelToDataConverter = compositionErrorModelToDataConverter;
    }

    @Required
    public void setStateService(final DataHubStateService stateService) {
        this.stateService = stateService;
    }

    /**
     * Used by createPublicationAction when the request type is the retry publication type.
     */
    @Required
    public void setPublicationRetryActionDataToModelConverter(
            final PublicationRetryActionDataToModelConverter publicationRetryActionDataToModelConverter) {
        this.publicationRetryActionDataToModelConverter = publicationRetryActionDataToModelConverter;
    }
}
