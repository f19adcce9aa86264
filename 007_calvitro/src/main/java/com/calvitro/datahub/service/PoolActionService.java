package com.calvitro.datahub.service;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;

/**
 * Queries the composition and publication actions of pools.
 */
public interface PoolActionService {

    /**
     * Finds the composition, publication and retry actions of a pool, newest first.
     */
    List<DataHubPoolAction> findDataHubPoolActions(DataHubPool pool);

    /**
     * Finds the publication and retry actions of a pool, newest first.
     */
    List<PublicationAction> findPublicationActions(DataHubPool pool);

    /**
     * Finds a page of the publication actions of all types of a pool.
     */
    DataHubPage<PublicationAction> findPublicationActions(DataHubPageable pageSpec, DataHubPool pool);

    /**
     * Finds a page of publication actions having any of the given statuses, or any status when none given.
     */
    DataHubPage<PublicationAction> findPublicationActions(DataHubPageable pageable, PublicationActionStatusType... statuses);

    /**
     * Finds the composition actions of a pool.
     */
    List<CompositionAction> findCompositionActions(DataHubPool pool);

    /**
     * Finds a page of composition actions having any of the given statuses.
     */
    DataHubPage<CompositionAction> findCompositionActions(DataHubPageable pageSpec, CompositionActionStatusType... statuses);

    /**
     * Finds the composition action with the given id.
     */
    CompositionAction findCompositionAction(long compositionActionId);

    /**
     * Finds the publication action with the given id.
     */
    PublicationAction findPublicationAction(long publicationActionId);

    /**
     * Finds the composite or sub target system publication with the given id.
     */
    TargetSystemPublication findTargetSystemPublication(long publicationId);

    /**
     * Finds a page of the canonical items a composition action left in ERROR status.
     */
    DataHubPage<CanonicalItem> findCompositionActionErrors(long compositionActionId, DataHubPageable pageable);
}
