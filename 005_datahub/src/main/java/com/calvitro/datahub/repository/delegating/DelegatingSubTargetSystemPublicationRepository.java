/*
 * Chooses at startup whether completed sub target system publications are saved through the
 * caching or the JPA repository. Although the class extends the JPA repository class, only
 * saveCompletedPublication is redirected to the chosen delegate. Every other inherited method
 * still runs the superclass code directly.
 */
package com.calvitro.datahub.repository.delegating;

import com.calvitro.datahub.config.DataHubExtendedConfigService;
import com.calvitro.datahub.repository.SubTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.jpa.impl.DefaultSubTargetSystemPublicationJpaRepository;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Selects strategy to save publication (JPA or in-memory caching)
 */
public class DelegatingSubTargetSystemPublicationRepository extends DefaultSubTargetSystemPublicationJpaRepository
{
    private static final Logger logger = LoggerFactory.getLogger(DelegatingSubTargetSystemPublicationRepository.class);
    /**
     * Set only by initializeBean through the private setter, so unlike the composition action
     * variant it cannot be replaced from outside. Subclasses read it through getDelegate.
     */
    private SubTargetSystemPublicationRepository delegate;
    private SubTargetSystemPublicationRepository cachingRepository;
    private SubTargetSystemPublicationRepository jpaRepository;
    private DataHubExtendedConfigService datahubConfig;

    /**
     * Method is executed when all bean properties are set.
     */
    @PostConstruct
    public void initializeBean(){
        // In-memory mode true picks cachingRepository, otherwise jpaRepository. The choice is made
        // once, after all setters have run.
        setDelegate(datahubConfig.isInMemoryMode() ? cachingRepository : jpaRepository);
        // Logs the fully qualified class name. A candidate that was never injected leaves delegate
        // null, and this line then throws.
        logger.info("{} selected.", delegate.getClass().getName());
    }

    @Override
    public void saveCompletedPublication(final SubTargetSystemPublication targetSystemPublication,
                                         final PublicationActionStatusType status)
    {
        delegate.saveCompletedPublication(targetSystemPublication, status);
    }

    protected SubTargetSystemPublicationRepository getDelegate(){
        return delegate;
	}

    private void setDelegate(final SubTargetSystemPublicationRepository delegate){
        this.delegate = delegate;
    }

    @Required
    public void setCachingRepository(final SubTargetSystemPublicationRepository repository){
        cachingRepository = repository;
    }

    @Required
    public void setJpaRepository(final SubTargetSystemPublicationRepository jpaRepository){
        this.jpaRepository = jpaRepository;
    }

    @Required
    public void setDatahubConfig(final DataHubExtendedConfigService datahubConfig) {
        this.datahubConfig = datahubConfig;
    }
}
