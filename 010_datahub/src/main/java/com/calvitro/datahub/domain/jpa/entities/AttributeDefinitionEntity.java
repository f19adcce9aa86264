/*
 * Holds the attribute name and the secured, localizable and collection flags shared by attribute
 * entity subclasses, mapped to columns of each subclass's own table. The name is required, capped
 * at 1000 characters and written only on insert. Equality requires both objects to be of this type
 * and then defers to the base class. hashCode defers to the same base, so equal entities hash
 * alike.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.AttributeDefinition;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * JPA root class for canonical and target attribute definition/model entity structures; as a
 * {@link javax.persistence.MappedSuperclass} it is extended by both attribute model definition and attribute definition
 * entities.
 */
@MappedSuperclass
public abstract class AttributeDefinitionEntity extends HybrisManagedObjectEntity implements AttributeDefinition
{
    private String attributeName;
    private boolean collection;
    private boolean localizable;
    private boolean secured;

    @NotNull
    @Size(max = 1000)
    @Column(name = "attributename", nullable = false, insertable = true, updatable = false)
    public String getAttributeName()
    {
        return attributeName;
    }

    public void setAttributeName(final String value)
    {
        this.attributeName = value;
    }

    @NotNull
    @Column(name = "secured", nullable = false)
    public boolean isSecured()
    {
        return secured;
    }

    public void setSecured(final boolean value)
    {
        this.secured = value;
    }

    @Column(name = "localizable")
    public boolean isLocalizable()
    {
        return localizable;
    }

    public void setLocalizable(final boolean value)
    {
        this.localizable = value;
    }

    @Column(name = "collection")
    public boolean isCollection()
    {
        return collection;
    }

    public void setCollection(final boolean value)
    {
        this.collection = value;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (!(o instanceof AttributeDefinitionEntity))
        {
            return false;
        }
        final AttributeDefinitionEntity entity = (AttributeDefinitionEntity)o;
        return super.equals(entity);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode(); //DEFER: consider more hashable fields that are never NULL
    }
}
