/*
 * Routes publication-status operations to one of two injected repositories, chosen once after
 * injection. The caching one is used when the config service reports in-memory mode, the JPA one
 * otherwise. The five operations declared here forward unchanged to that choice. Because the class
 * extends the JPA implementation, any inherited method not redeclared here keeps the superclass
 * behaviour in both modes.
 */
package com.calvitro.datahub.repository.delegating;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemPublicationStatusDetail;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.repository.jpa.impl.DefaultCanonicalItemPublicationStatusJpaRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Set;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

public class DelegatingCanonicalItemPublicationStatusRepository extends DefaultCanonicalItemPublicationStatusJpaRepository {

    private static final Logger logger = LoggerFactory.getLogger(DelegatingCanonicalItemPublicationStatusRepository.class);

    private DataHubExtendedConfigService datahubConfig;
    /**
     * This is assigned only in initializeBean, so the forwarding methods depend on that callback
     * having run.
     */
    private CanonicalItemPublicationStatusRepository delegate;

    /**
     * Both candidates stay referenced after the choice, but only the one assigned to delegate
     * receives calls.
     */
    private CanonicalItemPublicationStatusRepository jpaRepository;
    private CanonicalItemPublicationStatusRepository cachingRepository;

    /**
     * Spring calls this after the setters have been applied, so the config and both candidates are
     * present when the choice is made. The mode is read once, and a later change in the config
     * does not switch the delegate.
     */
    @PostConstruct
    public void initializeBean() {
        setDelegate(datahubConfig.isInMemoryMode() ? cachingRepository : jpaRepository);
        logger.info("{} selected.", delegate.getClass().getName());
    }

    public CanonicalItemPublicationStatus createNew(final CanonicalItem canonicalItem,
                                                    final TargetSystemPublication targetSystemPublication,
                                                    final CanonicalItemPublicationStatusType publicationStatus,
                                                    final String statusDetail,
                                                    final Set<DataHubPublicationError> publicationErrors) {

        // All arguments, including the error set, pass through untouched, and the delegate's
        // result is returned as is.
        return delegate.createNew(canonicalItem, targetSystemPublication, publicationStatus, statusDetail, publicationErrors);
    }

    public void updatePublicationStatusForPublication(final SubTargetSystemPublication publication,
                                                      final CanonicalItemPublicationStatusType status) {
        // This class adds no checks to the status updates here or below, so the delegate alone
        // decides their effect.
        delegate.updatePublicationStatusForPublication(publication, status);
    }

    public void updatePublicationStatusAndDetailForPublication(final SubTargetSystemPublication publication,
                                                               final CanonicalItemPublicationStatusType newStatus,
                                                               final CanonicalItemPublicationStatusDetail newStatusDetail) {
        delegate.updatePublicationStatusAndDetailForPublication(publication, newStatus, newStatusDetail);
    }

    public void updatePublicationStatusAndDetailForCompositePublication(final CompositeTargetSystemPublication publication,
                                                                        final CanonicalItemPublicationStatusType newStatus) {
        delegate.updatePublicationStatusAndDetailForCompositePublication(publication, newStatus);
    }

    /**
     * The varargs status types reach the delegate as the same array, so a call with no types
     * passes an empty array, not null.
     */
    public DataHubPage<CanonicalItemPublicationStatus> findCanonicalItemPublicationStatuses(final Long publicationId,
                                                                                            final DataHubPageable pageable,
                                                                                            final CanonicalItemPublicationStatusType... statusTypes) {
        return delegate.findCanonicalItemPublicationStatuses(publicationId, pageable, statusTypes);
    }

    /**
     * initializeBean reads the value set here along with both repository setters' values.
     */
    @Required
    public void setDatahubConfig(final DataHubExtendedConfigService datahubConfig) {
        this.datahubConfig = datahubConfig;
    }

    @Required
    public void setJpaRepository(final CanonicalItemPublicationStatusRepository jpaRepository) {
        this.jpaRepository = jpaRepository;
    }

    @Required
    public void setCachingRepository(final CanonicalItemPublicationStatusRepository cachingRepository) {
        this.cachingRepository = cachingRepository;
    }

    /**
     * Private, so the choice can only be made in initializeBean.
     */
    private void setDelegate(final CanonicalItemPublicationStatusRepository repository) {
        this.delegate = repository;
    }
}
