/*
 * Maps a canonical attribute transformation definition to table CanonicalAttrDef and links it
 * many-to-one to the model definition it belongs to. It extends the base entity directly, not
 * AttributeDefinitionEntity, so it has no attribute name or flag columns of its own. The active
 * flag decides whether the owning model definition includes it in its active transformation set.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Size;

/**
 * JPA entity for canonical attribute definitions.
 */
@RepositoryBean(id = "canonicalAttributeDefinitionJpaRepository")
@Entity(name = "CanonicalAttributeDefinition")
@Table(name = "CanonicalAttrDef")
public class CanonicalAttributeDefinitionEntity extends HybrisManagedObjectEntity implements CanonicalAttributeDefinition
{
    private boolean isActive;
    private CanonicalAttributeModelDefinitionEntity canonicalAttributeModelDefinition;
    private String rawItemType;
    private String referenceAttribute;

    /**
     * Overrides the getter only to bind the type code to a required typecode column in this
     * entity's table.
     */
    @Column(name = "typecode", nullable = false)
    @Override
    public String getTypeCode()
    {
        return super.getTypeCode();
    }

    @Size(max = 255)
    @Column(name = "rawitemtype")
    public String getRawItemType()
    {
        return rawItemType;
    }

    public void setRawItemType(final String value)
    {
        this.rawItemType = value;
    }

    /**
     * This side owns the relationship: the canonicalattrmodeldef foreign key is written from this
     * field. Linking a definition therefore needs this setter, not only an add to the model
     * definition's set.
     */
    @ManyToOne
    @JoinColumn(name = "canonicalattrmodeldef")
    @Override
    public CanonicalAttributeModelDefinitionEntity getCanonicalAttributeModelDefinition()
    {
        return canonicalAttributeModelDefinition;
    }

    public void setCanonicalAttributeModelDefinition(final CanonicalAttributeModelDefinition value)
    {
        // Accepts the interface type but stores it as the entity, so any other implementation
        // throws ClassCastException; null passes through and clears the link.
        this.setCanonicalAttributeModelDefinition((CanonicalAttributeModelDefinitionEntity)value);
    }

    public void setCanonicalAttributeModelDefinition(final CanonicalAttributeModelDefinitionEntity value)
    {
        this.canonicalAttributeModelDefinition = value;
    }

    @Size(max = 1000)
    @Column(name = "referenceattribute")
    public String getReferenceAttribute()
    {
        return referenceAttribute;
    }

    public void setReferenceAttribute(final String value)
    {
        this.referenceAttribute = value;
    }

    @Column(name = "active")
    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(final boolean value)
    {
        this.isActive = value;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (!(o instanceof CanonicalAttributeDefinitionEntity))
        {
            return false;
        }
        final CanonicalAttributeDefinitionEntity entity = (CanonicalAttributeDefinitionEntity)o;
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
        // The model definition prints through its own toString, which shows its item metadata but
        // not its transformation set, so printing never loops back here. The active flag appears
        // only when true.
        return "CanonicalAttributeDefinitionEntity{"
                        + "canonicalAttributeModelDefinition=" + canonicalAttributeModelDefinition
                        + ", rawItemType='" + rawItemType + '\''
                        + ", referenceAttribute='" + referenceAttribute + '\''
                        + (isActive ? ", isActive=true" : "")
                        + '}';
    }
}
