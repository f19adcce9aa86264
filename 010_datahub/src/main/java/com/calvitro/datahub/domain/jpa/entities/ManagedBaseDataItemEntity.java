/*
 * Base for data item entities that belong to a data pool, carry an item type and keep their
 * attribute values in one schemaless map stored through the Kryo converter. A plain attribute maps
 * a name to a value; a localized attribute maps a name to a nested map from Locale to value. The
 * getters and setters take an optional locale and choose between the plain and nested form.
 * getAllProperties flattens the map for one locale or copies it whole, and a version number
 * supports optimistic locking.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.ManagedBaseDataItem;
import com.calvitro.datahub.domain.jpa.converters.KryoMapToByteArrayAttributeConverter;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataHubPoolEntity;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;
import javax.validation.constraints.Size;

import org.apache.commons.collections.MapUtils;

/**
 * Implements common functionality of data source entities and staging entities
 */
@MappedSuperclass
public abstract class ManagedBaseDataItemEntity extends HybrisManagedObjectEntity implements ManagedBaseDataItem
{
    private DataHubPoolEntity dataPool;
    private String itemType;

    // localized values are stored as a nested Map<Locale, Object> under the attribute name
    private Map<String, Object> properties = new HashMap<>();

    private Integer version;

    @Override
    @ManyToOne
    @JoinColumn(name = "datapool")
    public DataHubPoolEntity getDataPool()
    {
        return this.dataPool;
    }

    public void setDataPool(final DataHubPoolEntity value)
    {
        this.dataPool = value;
    }

    public void setDataPool(final DataHubPool value)
    {
        this.setDataPool((DataHubPoolEntity)value);
    }

    @Size(max = 255)
    @Column(name = "itemtype")
    public String getItemType()
    {
        return itemType;
    }

    public void setItemType(final String value)
    {
        this.itemType = value;
    }

    @Column(name = "schemaless_attrs")
    @Convert(converter = KryoMapToByteArrayAttributeConverter.class)
    public Map<String, Object> getProperties()
    {
        return properties;
    }

    public void setProperties(final Map<String, Object> properties)
    {
        this.properties = properties;
    }

    @Transient
    public Object getProperty(final String attributeName)
    {
        return this.getProperty(attributeName, (Locale)null);
    }

    @Transient
    public Object getProperty(final String attributeName, final Locale locale)
    {
        // With a locale, only a nested map yields a value. For {"size"=42}, getProperty("size",
        // Locale.ENGLISH) returns null, while without a locale it returns 42. For a localized
        // attribute with no locale, it returns the whole nested map.
        Object propValue = properties.get(attributeName);
        if (propValue != null)
        {
            if (locale == null)
            {
                return propValue;
            }
            else
            {
                if (propValue instanceof Map)
                {
                    return ((Map)propValue).get(locale);
                }
            }
        }
        return null;
    }

    @Transient
    <T> T getProperty(final String attributeName, final Class<T> clazz)
    {
        return this.getProperty(attributeName, null, clazz);
    }

    @Transient
    <T> T getProperty(final String attributeName, final Locale locale, final Class<T> clazz)
    {
        Object propValue = null;
        propValue = properties.get(attributeName);
        if (propValue != null)
        {
            // Unlike the untyped getter, a plain value is kept when a locale is given:
            // getProperty("size", Locale.ENGLISH, Integer.class) returns a stored Integer 42.
            if (locale != null && propValue instanceof Map)
            {
                propValue = ((Map)propValue).get(locale);
            }
            // Requires the exact class: a stored Long asked for as Integer.class or Number.class
            // gives null.
            if (clazz != null && propValue != null && propValue.getClass() != clazz)
            {
                propValue = null;
            }
        }
        return (T)propValue;
    }

    public void setProperty(final String attributeName, final Serializable value)
    {
        this.setProperty(attributeName, value, null);
    }

    public void setProperty(final String attributeName, final Serializable value, final Locale locale)
    {
        if (locale != null)
        {
            // Reuses the existing nested map if there is one; otherwise a new map replaces any
            // plain value. After "size"=42, setProperty("size", "L", Locale.ENGLISH) leaves a
            // nested map holding only "L", and 42 is gone.
            Map<Locale, Object> localizedProperties = new HashMap<>();
            Object propValue = properties.get(attributeName);
            if (propValue != null && propValue instanceof Map)
            {
                localizedProperties = (Map<Locale, Object>)propValue;
            }
            localizedProperties.put(locale, value);
            properties.put(attributeName, localizedProperties);
        }
        else
        {
            // Without a locale the whole entry is replaced, including any nested map of localized
            // values.
            properties.put(attributeName, value);
        }
    }

    @Transient
    public Map<String, Object> getAllProperties()
    {
        return getAllProperties(null);
    }

    @Transient
    public Map<String, Object> getAllProperties(final Locale locale)
    {
        final Map<String, Object> allProperties = new HashMap<>();
        if (!MapUtils.isEmpty(properties))
        {
            for (final String attributeName : properties.keySet())
            {
                final Object propValue = properties.get(attributeName);
                if (propValue != null)
                {
                    // With a locale, only localized attributes that have a value for it are
                    // copied, flattened to name and value, and plain attributes are left out. For
                    // example, {"name"={ENGLISH="Shoe"}, "size"=42} with Locale.ENGLISH gives
                    // {"name"="Shoe"}.
                    if (locale != null && propValue instanceof Map)
                    {
                        final Map<Locale, Object> localizedProperties = (Map<Locale, Object>)propValue;
                        final Object localizedProperty = localizedProperties.get(locale);
                        if (localizedProperty != null)
                        {
                            allProperties.put(attributeName, localizedProperty);
                        }
                    }
                    else if (locale == null)
                    {
                        allProperties.put(attributeName, propValue);
                    }
                }
            }
        }
        return allProperties;
    }

    @Transient
    public Collection<String> getAllPropertyAttributeNames()
    {
        // Copies the keys into a new set that the caller can change without touching the map;
        // names whose value is null are included.
        return properties.keySet().stream().collect(Collectors.toSet());
    }

    /**
     * JPA increments this on each update and rejects an update whose version no longer matches the
     * row by throwing OptimisticLockException.
     */
    @Version
    public Integer getVersion()
    {
        return this.version;
    }

    public void setVersion(final Integer version)
    {
        this.version = version;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (!(o instanceof ManagedBaseDataItemEntity))
        {
            return false;
        }
        final ManagedBaseDataItemEntity entity = (ManagedBaseDataItemEntity)o;
        return super.equals(entity);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
