package com.calvitro.datahub.service;

import com.calvitro.datahub.composition.CompositionParameters;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.pooling.PoolWorkingSet;
import com.calvitro.datahub.service.composition.CompositionPage;
import com.calvitro.datahub.service.composition.impl.CompositionResult;

/**
 * This interface defines services related to composing the raw type process.
 */
public interface RawTypeComposerService {

    /**
     * Composes for a given raw type and composition parameters (e.g. in case of feed based composition a data
     * loading id) canonical items.
     * <p/>
     * Generated canonical items are set with status {@code CanonicalItem.STATUS_VALID} or
     * {@code CanonicalItem.STATUS_INVALID}, while raw items via {@code RawItem.LOCAL_STATUS_NEW} and
     * {@code RawItem.LOCAL_STATUS_ERROR} and the number of processed raw items are returned.
     * <p/>
     * <p/>
     * Raw items are composed from the oldest to the newest in a maintained pool working set. Each raw item is checked
     * to be processed (or ignored) first, and if not than composed into a canonical item of the specified type and
     * added to the pool.
     * <p/>
     * <p/>
     * The whole composition process iterates over the pool working set page by page and in each pass,
     * performs all the activities described above for each raw item in the page.
     *
     * @param pagingParameters paging parameters such as page size and working set and previous page (with processed raw CIs)
     * @param poolWorkingSet working set for composed canonical items (notions pool and feed ids come from the top level
     * composition initialiser)
     * @param rawItemType type of raw item until we cannot provide rule based composition to compose multiple generic types
     * @return result of composition for a single working set, used in composition action to decide if there is a work left
     * within composition action or next in queue with a new working set;
     * @deprecated The CompositionPage code should be used instead
     */
    @Deprecated
    CompositionResult composeRawType(CompositionParameters pagingParameters, PoolWorkingSet poolWorkingSet,
            String rawItemType);

    /**
     * Creates the first composition page based on the composition action's parameters and working set.
     * @param workingSet        the Working Set ID to base the page on.
     * @param rawItemType       the Raw Item Type to be processed.
     * @return                  a CompositionPage that encapsulates everything needed for the first Composition Page process.
     */
    CompositionPage getNextPageWorkingSet(PoolWorkingSet workingSet, String rawItemType);

    /**
     * Creates the initial stage of a composition group to be used by the composition page. It marks the initial
     * group with the associated raw type.
     * @param page              the page to be used by composition.
     * @return                  a non-null and possibly default Composition Group for the process to use.
     */
    CompositionGroup<RawItem> createInitialCompositionGroup(CompositionPage page);

    /**
     * Updates the specific raw items within the provided composition page. The group and its respective raw items are
     * updated through the repository used by this service to reflect their new status and to associate each with their
     * target canonical item per their composition success.
     * @param page              the previously processed composition page.
     * @throws IllegalStateException when the provided page does not represent a processed page. Each page must (at minimum)
     * be processed once in order for this method to be usable.
     */
    void updateRawItemStatuses(CompositionPage page);
}
