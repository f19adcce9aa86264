package com.calvitro.datahub.facade.publication;

import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.dto.publication.CanonicalItemPublicationStatusData;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;

import java.util.List;

/**
 * TargetSystemPublication service
 *
 */
public interface PublicationFacade
{
   
   /***
    * Retrieves a publication
    * 
    * @param publicationId
    * @return the publication action
    */
   PublicationActionData findPublication(long publicationId);

   /**
    * Find items for the given end user at the given target system.
    *
    * @param endUser end user identifier; if null then end user won't be used for filtering the results.
    * @param targetSystemName name of target system; if null or empty then target system won't be used for
    * filtering the results
    * @return list of items; if nothing has been found then returned list is empty
    */
   List<ItemData> findItems(Long endUser, String targetSystemName);

   /**
    * Retrieves target system publication status.
    *
    * @param targetSystemPublicationId id of an existing target system publication.
    * @return data holding status of publication on target system.
    */
   TargetSystemPublicationData getTargetSystemPublication(long targetSystemPublicationId);

   /**
    * Retrieves target system publication status.
    *
    * @param publicationId id of an existing publication.
    * @return data holding statuses of publications on target systems.
    */
   List<TargetSystemPublicationData> getTargetSystemPublications(long publicationId);

   /**
    * Retrieves list of errors that occurred during publication to target system.
    *
    * @param targetSystemPublicationId id of an existing target system publication.
    * @param pageable
    * @return list of errors that occurred during publication to target system.
    */
   DataHubPage<ErrorData> getTargetSystemPublicationErrors(long targetSystemPublicationId, DataHubPageable pageable);

   /**
    * Retrieves list of canonical items with publication statuses applicable for given target system
    * and given target system publication.
    *
    * @param publicationActionId id of an existing target system publication
    * @param pageRequest specifies paging information
    * @param targetSystemName name of target system
    * @return list of canonical items with most recent publication statuses applicable for given target system
    * and given target system publication.
    */
   DataHubPage<CanonicalItemPublicationStatusData> getTargetSystemPublicationItems(long publicationActionId, DataHubPageable pageRequest, String targetSystemName);

   /**
    * Retrieves list of publications performed to given target system.
    *
    * @param pageRequest specifies paging information
    * @param targetSystemName name of target system
    * @return list of publications performed to given target system.
    */
   DataHubPage<TargetSystemPublicationData> getTargetSystemPublications(DataHubPageable pageRequest, String targetSystemName);

}
