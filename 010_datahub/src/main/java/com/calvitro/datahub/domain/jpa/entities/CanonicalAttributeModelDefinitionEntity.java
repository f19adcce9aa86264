/*
 * Maps a modeled canonical attribute to table CanonicalAttrModDef and adds a primary-key flag to
 * the shared attribute fields. Each instance belongs to one canonical item metadata entity and
 * holds the set of transformation definitions that point back to it. Readers see that set three
 * ways: the entity-typed live set, the same live set cast to the interface type, and a new set
 * holding only the active definitions. Writers either replace the set's contents in place or add
 * one definition, casting it to the entity type.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * JPA entity for canonical modeled attributes.
 */
@RepositoryBean(id = "canonicalAttributeModelDefinitionJpaRepository")
@Entity(name = "CanonicalAttributeModelDefinition")
@Table(name = "CanonicalAttrModDef")
public class CanonicalAttributeModelDefinitionEntity extends AttributeDefinitionEntity implements CanonicalAttributeModelDefinition
{
    private CanonicalItemMetadataEntity canonicalItemMetadata;
    private boolean primaryKey;
    /**
     * Starts as an empty set, so the getters and the add method work on a new instance before any
     * setter runs or any load happens.
     */
    private Set<CanonicalAttributeDefinitionEntity> canonicalAttributeTransformationDefinitionEntities = new HashSet<>();

    @Column(name = "typecode", nullable = false)
    @Override
    public String getTypeCode()
    {
        return super.getTypeCode();
    }

    /**
     * Owning side of the link to the item metadata: the canonicalitemmetadata column is written
     * from this field.
     */
    @ManyToOne
    @JoinColumn(name = "canonicalitemmetadata")
    @Override
    public CanonicalItemMetadataEntity getCanonicalItemMetadata()
    {
        return canonicalItemMetadata;
    }

    public void setCanonicalItemMetadata(final CanonicalItemMetadata value)
    {
        this.setCanonicalItemMetadata((CanonicalItemMetadataEntity)value);
    }

    public void setCanonicalItemMetadata(final CanonicalItemMetadataEntity value)
    {
        this.canonicalItemMetadata = value;
    }

    @Column(name = "primarykey")
    public boolean isPrimaryKey()
    {
        return primaryKey;
    }

    public void setPrimaryKey(final boolean value)
    {
        this.primaryKey = value;
    }

    /**
     * Inverse side: the foreign key lives in each transformation definition's
     * canonicalAttributeModelDefinition. Adding to this set alone does not link a row in the
     * database.
     */
    @OneToMany(mappedBy = "canonicalAttributeModelDefinition")
    public Set<CanonicalAttributeDefinitionEntity> getCanonicalAttributeTransformationDefinitionEntities()
    {
        return canonicalAttributeTransformationDefinitionEntities;
    }

    public void setCanonicalAttributeTransformationDefinitionEntities(final Set<CanonicalAttributeDefinitionEntity> value)
    {
        this.canonicalAttributeTransformationDefinitionEntities = value;
    }

    @Transient
    public Set<CanonicalAttributeDefinition> getAllCanonicalAttributeTransformationDefinitions()
    {
        // Returns the same live set through an unchecked raw cast, so changes made through it
        // change this entity's set.
        return (Set)getCanonicalAttributeTransformationDefinitionEntities();
    }

    /**
     * Returns only the active transformation definitions.
     */
    @Transient
    public Set<CanonicalAttributeDefinition> getCanonicalAttributeTransformationDefinitions()
    {
        final Set<CanonicalAttributeDefinitionEntity> canonicalAttributeTransformations =
                getCanonicalAttributeTransformationDefinitionEntities();
        // Builds a new set on each call. For example, three definitions of which one is active
        // give a one-element set, and changes to the result never reach this entity.
        return canonicalAttributeTransformations.stream().filter(t -> t.isActive()).collect(
                        Collectors.toSet());
    }

    public void setCanonicalAttributeTransformationDefinitions(final Set<CanonicalAttributeDefinition> value)
    {
        // Clears and refills the current set instance instead of replacing the field, so anyone
        // holding the set from the getter sees the new contents.
        final Set<CanonicalAttributeDefinitionEntity> entities = getCanonicalAttributeTransformationDefinitionEntities();
        entities.clear();
        entities.addAll((Set)value);
    }

    public void addCanonicalAttributeTransformationDefinition(final CanonicalAttributeDefinition value)
    {
        final Set<CanonicalAttributeDefinitionEntity> entities = getCanonicalAttributeTransformationDefinitionEntities();
        entities.add((CanonicalAttributeDefinitionEntity)value);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (!(o instanceof CanonicalAttributeModelDefinitionEntity))
        {
            return false;
        }
        final CanonicalAttributeModelDefinitionEntity entity = (CanonicalAttributeModelDefinitionEntity)o;
        return super.equals(entity);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode(); //DEFER: consider more hashable fields that are never NULL
    }

    @Override
    public String toString()
    {
        // Flags appear only when true, for example
        // CanonicalAttributeModelDefinitionEntity{attributeName=code, primaryKey=true,
        // canonicalItemMetadata=...}.
        return "CanonicalAttributeModelDefinitionEntity{"
                        + "attributeName=" + getAttributeName()
                        + (isPrimaryKey() ? ", primaryKey=true" : "")
                        + (isLocalizable() ? ", localizable=true" : "")
                        + (isCollection() ? ", collection=true" : "")
                        + (isSecured() ? ", secured=true" : "")
                        + ", canonicalItemMetadata=" + canonicalItemMetadata
                        + '}';
    }
}
