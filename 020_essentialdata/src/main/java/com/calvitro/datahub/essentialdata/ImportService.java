/*
 * Loads essential data into persistence. execute asks the reader for resource groups matching the
 * configured pattern; each group maps type codes to resources that share the group's directives.
 * For every type code it resolves the entity class, fetches that class's repository bean from the
 * application context, parses the resource into records, and saves one new entity per record. The
 * application context and pattern must both be set before execute runs.
 */
package com.calvitro.datahub.essentialdata;

import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.essentialdata.util.EntityDiscovery;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;
import com.calvitro.datahub.persistence.jpa.util.YJpaRepository;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.Resource;
import org.springframework.transaction.annotation.Transactional;

/**
 * Import the essential csv data into persistence using the configured resource pattern.
 */
public class ImportService implements ApplicationContextAware {

    private ApplicationContext applicationContext;
    private EntityDiscovery entityDiscovery;
    private ImportResourceReader reader;
    private EssentialDataParser parser;
    private String pattern;
    private JPABeanFactory beanFactory;

    /**
     *
     * @param entityDiscovery entity discovery for get entity and set parsed value to each attributes.
     * @param reader get essential data resources
     * @param parser parse resources into records.
     * @param beanFactory creates the entity beans
     */
    protected ImportService(final EntityDiscovery entityDiscovery, final ImportResourceReader reader, final EssentialDataParser parser, JPABeanFactory beanFactory){
        this.entityDiscovery = entityDiscovery;
        this.reader = reader;
        this.parser = parser;
        this.beanFactory = beanFactory;
    }

    /**
     * persist every resources to database.
     */
    @Transactional
    public void execute() {
        // The pattern set through setPattern selects which resource groups the reader returns.
        final List<ImportResources> importResourcesList = reader.findResources(pattern);
        for(ImportResources importResources : importResourcesList){
            final Map<String, Resource> resources = importResources.getResources();
            final Map<String, String> directives = importResources.getDirectives();
            for (final Map.Entry<String,Resource> resourceEntry : resources.entrySet()) {
                final String typeCode = resourceEntry.getKey();
                // The resource key is the type code; it selects the entity class here and is also
                // handed to the parser below.
                final Class<? extends HybrisManagedObjectEntity> entityClass = entityDiscovery.getEntityClassByName(typeCode);
                // The entity class must carry RepositoryBean, whose id is the name of its
                // repository bean in the application context.
                final RepositoryBean repositoryAnnotation = entityClass.getAnnotation(RepositoryBean.class);
                final String repositoryName = repositoryAnnotation.id();
                final YJpaRepository repository = (YJpaRepository) applicationContext.getBean(repositoryName);
                final List<Map<String, Object>> records = parser.parseResource(typeCode, directives, resourceEntry.getValue());
                // A null or empty record list leaves this type code untouched: nothing is saved
                // and the repository is not flushed.
                if(CollectionUtils.isNotEmpty(records)){
                    for(Map<String, Object> record : records){
                        // A fresh bean per record, so every record becomes its own saved entity.
                        HybrisManagedObjectEntity bean = (HybrisManagedObjectEntity) beanFactory.createBean(entityClass);
                        entityDiscovery.setEntityPropertyValues(bean, record);
                        repository.save(bean);
                    }
                    // Flush once per resource, after all of its records are saved, rather than
                    // after each record.
                    repository.flush();
                }
            }
        }
    }

    @Override
    public void setApplicationContext(final ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Required
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
