/*
 * Holds the item type, description and numeric item metadata id shared by item metadata entity
 * subclasses, each mapped to its own table. The item type is required, capped at 255 characters
 * and written only on insert; the id is required as well. Equality and hashCode defer to the base
 * class after a type check.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.ItemMetadata;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.Sequence;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * JPA root class for canonical and target item type entity structures; as a
 * {@link javax.persistence.MappedSuperclass} it is extended by the specific item metadata entities.
 */
@MappedSuperclass
public abstract class ItemMetadataEntity extends HybrisManagedObjectEntity implements ItemMetadata
{
    private static final long serialVersionUID = 1437359242355194185L;
    private String description;
    @Sequence
    private Long itemMetadataId;
    private String itemType;

    @NotNull
    @Size(max = 255)
    @Column(name = "itemtype", nullable = false, insertable = true, updatable = false)
    public String getItemType()
    {
        return itemType;
    }

    public void setItemType(final String value)
    {
        this.itemType = value;
    }

    @Size(max = 255)
    @Column(name = "description")
    public String getDescription()
    {
        return description;
    }

    public void setDescription(final String value)
    {
        this.description = value;
    }

    @NotNull
    @Column(name = "itemmetadataid", nullable = false)
    public Long getItemMetadataId()
    {
        return itemMetadataId;
    }

    public void setItemMetadataId(final Long value)
    {
        this.itemMetadataId = value;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (!(o instanceof ItemMetadataEntity))
        {
            return false;
        }
        final ItemMetadataEntity entity = (ItemMetadataEntity)o;
        return super.equals(entity);
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public String toString()
    {
        // Uses the runtime class name, so a subclass prints as, for example,
        // CanonicalItemMetadataEntity{id=..., itemMetadataId=7, itemType='Product'}.
        return getClass().getSimpleName() + '{'
                        + "id=" + getId()
                        + ", itemMetadataId=" + itemMetadataId
                        + ", itemType='" + itemType + '\''
                        + '}';
    }
}
