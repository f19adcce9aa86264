package com.calvitro.datahub.service;

import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;

import java.util.List;

/**
 * An interface intended for internal use by services that process publication steps. It defines services for creating and
 * stopping sub publications.
 */
public interface TargetSystemPublicationModificationService extends PublicationActionService {

    /**
     * Creates a new sub publication from the provided data.
     *
     * @param parent a parent composite publication
     * @param publicationType a Type of Publication to which the sub publication belongs
     * @param sequenceId the sequence id of the sub publication
     * @return resulting {@code SubTargetSystemPublication} instance with current timestamp, but not persisted to database
     */
    SubTargetSystemPublication createNew(CompositeTargetSystemPublication parent,
                                         PublicationType publicationType, int sequenceId);

    /**
     * Mark publication as completed in the database.
     * @param publication The parent composite publication for completion
     * @param status completion status of the publication
     * @return an updated publication entity
     */
    CompositeTargetSystemPublication completeCompositeTargetSystemPublication(CompositeTargetSystemPublication publication,
            PublicationActionStatusType status);

    /**
     * Updates a queued publication action that is associated with a given data loading action; sets it as 'failed' and
     * stores the message.
     *
     * @param publicationAction action to update
     */
    void failSubTargetSystemPublications(PublicationAction publicationAction);

    /**
     * Marks the given publication action for failure (e.g. in order to cancel it)
     * @param publicationActions the publication action to fail
     */
    void failCompositeTargetSystemPublications(PublicationAction publicationActions);

    /**
     * Marks the list of publication actions with {@link PublicationActionStatusType#FAILED} status iff the relevant target system
     * is indicated by its info as currently unavailable to receive publications.
     *
     * @param publicationActions the list of publication actions to check; must not be {@code null} but can be of zero size
     * @return the (possibly zero size) {@code List} of {@link CompositeTargetSystemPublication} instances that
     * were automatically failed in this method
     */
    List<CompositeTargetSystemPublication> filterUnavailableTargetSystems(
            List<CompositeTargetSystemPublication> publicationActions
    );

    /**
     * Deletes the indicated {@code CompositeTargetSystemPublication} and its associated {@code SubTargetSystemPublication}s.
     *
     * @param publicationId the id of the {@code CompositeTargetSystemPublication}
     */
    void delete(long publicationId);
    /**
     * Update the given pool publication action.
     *
     * @param publicationAction the publication action to update
     */
    void updateCompositeTargetSystemPublication(CompositeTargetSystemPublication publicationAction);
}
