package com.calvitro.datahub.pooling;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.RawItemService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.concurrent.Immutable;

/**
 * A working set which page-loads raw items for composition. Common to all pages is the same set of data loading actions;
 * the last processed raw item id is tracked per item type and action.
 */
@Immutable
public class PagedCompositionWorkingSet extends PagedPoolWorkingSet {
    /**
     * A null composition action is kept as an empty Optional.
     */
    private final Optional<CompositionAction> compositionAction;

    private final RawItemService rawItemService;

    private final List<DataLoadingAction> actionList;

    /**
     * Per item type, a copy of actionList made on the first request for that type and passed to
     * findInPool on every call.
     */
    private final Map<String, List<DataLoadingAction>> actionsToProcess = new HashMap<>();

    /**
     * Per item type, an empty map created on the first request and handed to findInPool each time;
     * this class never writes into it.
     */
    private final Map<String, Map<Long, Long>> lastProcessedRawItemIdForAction = new HashMap<>();

    private int rawItemsProcessed = 0;

    /**
     * Constructs the Composition Working Set
     *
     * @param dataHubPool the DataHub Pool
     * @param rawItemService raw item service
     * @param canService canonical service
     * @param pagedCompositionPageSize the size of one page
     * @param compAction the composition action
     * @param dataLoadingActions list of actions
     * @param maxCompositionActionSize the maximum size of composition action, or -1 if all available raw items should be
     *                                 processed
     */
    public PagedCompositionWorkingSet(final DataHubPool dataHubPool, final RawItemService rawItemService,
                    final CanonicalItemService canService, final int pagedCompositionPageSize,
                    final CompositionAction compAction, final List<DataLoadingAction> dataLoadingActions,
                    final int maxCompositionActionSize) {
        super(dataHubPool, canService, pagedCompositionPageSize, maxCompositionActionSize);

        Preconditions.checkArgument(rawItemService != null, "RawItemService is required and cannot be null");

        this.compositionAction = Optional.ofNullable(compAction);
        this.rawItemService = rawItemService;
        // Stored as passed and returned as the same reference by getActionList. A null list makes
        // the first page request throw NullPointerException when copied.
        this.actionList = dataLoadingActions;
    }

    @Override
    public <T extends RawItem> ImmutableList<T> getNextRawItemPage(final Class<T> itemClass,
                    RawItemStatusType... statuses) {
        // Keyed by simple class name; the unchecked cast relies on findInPool returning items of
        // that class.
        return (ImmutableList<T>) getNextRawItemPage(itemClass.getSimpleName(), statuses);
    }



    /**
     * {@inheritDoc}
     * <p>
     * Page processing for composition is different from publication one because each data loading action should be processed
     * separately. That's why we keep track of the last processed id for each data loading action.
     * </p>
     */
    @Override
    public ImmutableList<RawItem> getNextRawItemPage(final String itemType, RawItemStatusType... statuses) {

        // The limit is checked before loading, so the last page can overshoot: limit 100 with page
        // size 30 returns 120 items over four pages.
        if (!isMaxActionSizeUnlimited() && rawItemsProcessed >= maxActionSize) {
            return ImmutableList.of();
        }

        if (actionsToProcess.get(itemType) == null) {
            actionsToProcess.put(itemType, new ArrayList<>(actionList));
            lastProcessedRawItemIdForAction.put(itemType, new HashMap<>());
        }


        final ImmutableList<RawItem> rawItems = ImmutableList.copyOf(rawItemService
                        .findInPool(pool, itemType, pageSize, actionsToProcess.get(itemType),
                                        lastProcessedRawItemIdForAction.get(itemType), statuses));

        // Counts across all item types, so one type can use up the limit for the rest.
        rawItemsProcessed += rawItems.size();

        return rawItems;
    }

    /**
     * {@inheritDoc}
     *
     * @return the action list associated with this working set
     */
    @Override
    public List<DataLoadingAction> getActionList() {
        return this.actionList;
    }

    /**
     * {@inheritDoc}
     *
     * @return the composition action in this working set
     */
    @Override
    public Optional<CompositionAction> getCompositionAction() {
        return this.compositionAction;
    }

    public RawItemService getRawItemService() {
        return this.rawItemService;
    }

}
