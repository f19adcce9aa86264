package com.calvitro.datahub.service;

import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.List;

/**
 * Services for adapters publishing target system publications: reading their target items and reporting results.
 */
public interface PublicationActionService {

    /**
     * Completes an IN_PROGRESS target system publication with the result an adapter reports.
     */
    void completeTargetSystemPublication(Long publicationId, PublicationResult publicationResult);

    /**
     * Completes a target system publication with a status other than IN_PROGRESS and COMPLETE_W_ERRORS; returns it.
     */
    TargetSystemPublication completeTargetSystemPublication(long publicationId, PublicationActionStatusType newStatus);

    /**
     * Finds a page of the target items of a type in a publication.
     */
    DataHubPage<TargetItem> findByPublication(Long publicationId, String targetItemType, DataHubIdBasedPageable pageable);

    /**
     * Finds the target items of a type in a publication.
     */
    List<TargetItem> findTargetItemsByPublication(Long publicationId, String targetItemType, DataHubIdBasedPageable pageable);
}
