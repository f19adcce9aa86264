package com.calvitro.datahub.essentialdata.util;

import com.google.common.collect.ImmutableMap;
import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.essentialdata.InitialDataLoadingException;
import com.calvitro.datahub.persistence.jpa.util.JPABeanFactory;
import com.calvitro.datahub.persistence.jpa.util.ReflectUtil;
import com.calvitro.kernel.api.HybrisId;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;

import org.springframework.beans.factory.annotation.Required;

/**
 * The initial data utility class that provides functions around entities handling.
 */
public class EntityDiscovery {
    private EntityManagerFactory entityManagerFactory;
    private JPABeanFactory beanFactory;

    /**
     * This method discovers the JPA entity class with the given name. Note that the class returned is the class that was
     * found in the classpath. This is not an instance of that class.
     *
     * @param entityName The name of the entity; typically the classname, or the unqualified classname.
     * @param <T> the type of the result that we expect to find.
     * @return a Class<T> object for the entity.
     */
    public <T extends HybrisManagedObjectEntity> Class<T> getEntityClassByName(final String entityName){
        return (Class<T>) ReflectUtil.getEntityByName(entityManagerFactory, entityName);
    }

    /**
     * Set the given property values on the JPA entity instance. Note that this does not persist the value.
     *
     * HybrisId values, also inside sets, are replaced by entity instances before being set.
     *
     * @param entity the JPA entity to modify; must be non-null.
     * @param properties the map of property-name to property-value to set on the JPA entity instance; must be non-null.
     * @param <T> the exact type of the JPA entity we passed in.
     */
    public <T extends HybrisManagedObjectEntity> void setEntityPropertyValues(final T entity, final Map<String, Object> properties){
        // Rebuilds the map with HybrisIds resolved, leaving the caller's map unchanged.
        // Null values, given or resolved, are kept in the rebuilt map.
        final Map<String, Object> resolvedProperties = properties. entrySet().stream().collect(() -> new java.util.HashMap<String, Object>(), (m, e) -> m.put(e.getKey(), resolveHybrisId(e.getValue())), Map::putAll);
        ReflectUtil.setPropertyValues(entity, resolvedProperties);
    }

    @Required
    public void setEntityManagerFactory(final EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
    }

    @Required
    public void setBeanFactory(final JPABeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    /**
     * Recursively resolves HybrisId entries in value and return replacements for those.
     * A HybrisId is replaced with a new entity instance of its type code, carrying its key as id.
     * Other objects are returned unchanged.
     *
     * Will also handle Set<HybrisId> and return a Set<Entity>.
     *
     * @param value the potential HybrisId objects
     * @return either the original value, or a JPA Entity for HybrisIds.
     */
    private Object resolveHybrisId(final Object value) {
        Object resolvedValue = value;
        if (value instanceof HybrisId) {
            resolvedValue = getEntityByHybrisId((HybrisId) value);
        } else if (value instanceof Set) {
            // Each HybrisId in a set is resolved, and nested sets are handled recursively into a
            // new set. Lists, maps and arrays are passed through without looking inside.
            resolvedValue = ((Set) value).stream().map(v -> resolveHybrisId(v)).collect(Collectors.toSet());
        }
        return resolvedValue;
    }

    private <T extends HybrisManagedObjectEntity> T getEntityByHybrisId(final HybrisId hybrisId){
        // The key conversion and the class lookup below sit outside the try. Their failures
        // propagate unwrapped instead of as InitialDataLoadingException.
        final Long id = Long.valueOf(hybrisId.getKey());
        final String typeCode = hybrisId.getTypeCode();
        final Class<T> entityClass = getEntityClassByName(typeCode);
        try {
            // Only a fresh instance carrying id and typeCode is built. Nothing is loaded from or
            // saved to the database here.
            final T bean = beanFactory.createBean(entityClass);
            // This recursion ends at once because a Long and a String contain no HybrisId.
            // ImmutableMap rejects a null typeCode.
            setEntityPropertyValues(bean, ImmutableMap.of("id", id, "typeCode", typeCode));
            return bean;
        } catch (Exception e){
            throw new InitialDataLoadingException("Exception while loading initial data: ", e);
        }
    }
}
