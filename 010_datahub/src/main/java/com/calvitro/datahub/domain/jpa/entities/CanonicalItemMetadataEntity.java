/*
 * Maps a canonical item type to table CanonicalItemMeta and holds two sets: the modeled attributes
 * and the target item types that refer back to it. Both sets are inverse sides, and their foreign
 * keys live on the child entities. Each set is exposed twice, as the entity-typed set and as the
 * same live set cast to the interface type. The interface-typed setters and add methods work on
 * those live sets rather than replacing them.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JPA entity for canonical item definitions.
 */
@RepositoryBean(id = "canonicalItemMetadataJpaRepository")
@Entity(name = "CanonicalItemMetadata")
@Table(name = "CanonicalItemMeta")
public class CanonicalItemMetadataEntity extends ItemMetadataEntity implements CanonicalItemMetadata
{
    private static final Logger logger = LoggerFactory.getLogger(CanonicalItemMetadataEntity.class);
    /**
     * Both sets start empty, so the add and set methods can run on a new instance before it is
     * loaded or any setter runs.
     */
    private Set<CanonicalAttributeModelDefinitionEntity> canonicalAttributeDefinitionEntities = new HashSet<>();
    private Set<TargetItemMetadataEntity> targetItemTypeEntities = new HashSet<>();

    @Column(name = "typecode", nullable = false)
    @Override
    public String getTypeCode()
    {
        return super.getTypeCode();
    }

    /**
     * Filled from the canonicalItemMetadata side of each attribute model definition; adding here
     * alone does not write that link.
     */
    @OneToMany(mappedBy = "canonicalItemMetadata")
    public Set<CanonicalAttributeModelDefinitionEntity> getCanonicalAttributeDefinitionEntities()
    {
        return canonicalAttributeDefinitionEntities;
    }

    public void setCanonicalAttributeDefinitionEntities(final Set<CanonicalAttributeModelDefinitionEntity> value)
    {
        this.canonicalAttributeDefinitionEntities = value;
    }

    /**
     * Mapped by the canonicalItemSource property of TargetItemMetadataEntity, which holds the
     * foreign key.
     */
    @OneToMany(mappedBy = "canonicalItemSource")
    public Set<TargetItemMetadataEntity> getTargetItemTypeEntities()
    {
        return targetItemTypeEntities;
    }

    public void setTargetItemTypeEntities(final Set<TargetItemMetadataEntity> value)
    {
        this.targetItemTypeEntities = value;
    }

    @Transient
    public Set<CanonicalAttributeModelDefinition> getCanonicalAttributeDefinitions()
    {
        // Unchecked raw cast of the live set, so the returned set and the entity's set are one
        // object.
        return (Set)getCanonicalAttributeDefinitionEntities();
    }

    public void setCanonicalAttributeDefinitions(final Set<CanonicalAttributeModelDefinition> value)
    {
        // Clears and refills the current set in place. Because this view is the live set, the
        // values added must be entity instances for later entity-typed reads to succeed.
        final Set<CanonicalAttributeModelDefinition> entities = getCanonicalAttributeDefinitions();
        entities.clear();
        entities.addAll(value);
    }

    @Transient
    public Set<TargetItemMetadata> getTargetItemTypes()
    {
        return (Set)getTargetItemTypeEntities();
    }

    public void setTargetItemTypes(final Set<TargetItemMetadata> value)
    {
        final Set<TargetItemMetadata> targetItemEntities = getTargetItemTypes();
        targetItemEntities.clear();
        targetItemEntities.addAll(value);
    }

    public void addCanonicalAttributeDefinition(final CanonicalAttributeModelDefinition value)
    {
        final Set<CanonicalAttributeModelDefinition> entities = getCanonicalAttributeDefinitions();
        entities.add(value);
    }

    public void addTargetItemType(final TargetItemMetadata value)
    {
        final Set<TargetItemMetadata> targetItemEntities = getTargetItemTypes();
        targetItemEntities.add(value);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (!(o instanceof CanonicalItemMetadataEntity))
        {
            return false;
        }
        final CanonicalItemMetadataEntity entity = (CanonicalItemMetadataEntity)o;
        return super.equals(entity);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode(); //DEFER: consider more hashable fields that are never NULL
    }
}
