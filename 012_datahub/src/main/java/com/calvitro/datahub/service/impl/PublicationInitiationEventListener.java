/*
 * Turns an InitiatePublicationEvent into a publication action request. It resolves the pool name
 * in a short transaction, builds one target system entry per name in the event, chooses a retry or
 * normal action type from the event's class, and passes the data with the configured default
 * server URL to the pool action facade. executeInTransaction returns false, so the only
 * transaction this listener uses is the one it opens for the pool lookup; the facade call runs
 * outside it.
 */
package com.calvitro.datahub.service.impl;

import com.calvitro.datahub.api.event.DataHubEventListener;
import com.calvitro.datahub.api.event.InitiatePublicationEvent;
import com.calvitro.datahub.api.event.InitiatePublicationRetryEvent;
import com.calvitro.datahub.dto.event.PoolActionData;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.facade.event.DataHubPoolActionFacade;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Event listener which initiates publications in response to new {@link InitiatePublicationEvent}.
 */
public class PublicationInitiationEventListener extends AbstractPoolEventListener implements DataHubEventListener<InitiatePublicationEvent> {

    /**
     * Passed as the server URL of every publication action this listener creates.
     */
    private String defaultServerUrl;
    private DataHubPoolActionFacade poolActionFacade;
    private PlatformTransactionManager transactionManager;

    @Override
    public void handleEvent(final InitiatePublicationEvent publicationEvent) {

        final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
        // getPoolNameFromId comes from AbstractPoolEventListener and needs a transaction, which is
        // opened here because the listener is not run inside one.
        final String poolName = transactionTemplate.execute(transactionStatus -> getPoolNameFromId(publicationEvent.getPoolId()));

        final PublicationActionData publicationActionData = new PublicationActionData();
        publicationActionData.setPoolName(poolName);

        final ArrayList<TargetSystemPublicationData> targetSystemPublications = new ArrayList<>();
        // Entries keep the event's name order; duplicate names give duplicate entries, and an
        // empty list gives an action with no target systems.
        for (final String targetSystemName : publicationEvent.getTargetSystemNames()) {
            final TargetSystemPublicationData targetSystemPublicationData = new TargetSystemPublicationData();
            targetSystemPublicationData.setTargetSystemName(targetSystemName);
            targetSystemPublications.add(targetSystemPublicationData);
        }
        publicationActionData.setTargetSystemPublications(targetSystemPublications);
        // A retry event becomes RETRY_ITEMS_PUBLICATION and any other event becomes PUBLICATION,
        // stored as the enum's string form.
        publicationActionData.setType(
                (publicationEvent instanceof InitiatePublicationRetryEvent ?
                        PoolActionData.ActionType.RETRY_ITEMS_PUBLICATION.toString() :
                        PoolActionData.ActionType.PUBLICATION.toString()));

        poolActionFacade.createPublicationAction(publicationActionData, defaultServerUrl);
    }

    @Override
    public Class<InitiatePublicationEvent> getEventClass() {
        return InitiatePublicationEvent.class;
    }

    @Override
    public boolean executeInTransaction() {
        return false;
    }

    @Required
    public void setDefaultServerUrl(final String defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
    }

    @Required
    public void setPoolActionFacade(final DataHubPoolActionFacade poolActionFacade) {
        this.poolActionFacade = poolActionFacade;
    }

    @Required
    public void setTransactionManager(final PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }
}
