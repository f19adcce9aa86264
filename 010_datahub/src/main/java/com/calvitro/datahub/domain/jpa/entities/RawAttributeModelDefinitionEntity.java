package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Holds the definitions of an import model attribute.
 */
@RepositoryBean(id = "rawAttributeModelDefinitionJpaRepository")
@Entity(name = "RawAttributeModelDefinition")
@Table(name = "RawAttrModDef")
public class RawAttributeModelDefinitionEntity extends AttributeDefinitionEntity implements RawAttributeModelDefinition
{
	/**
	 * Owning side of the link to the raw item; RawItemMetadataEntity maps its set with mappedBy to
	 * this property.
	 */
	private RawItemMetadataEntity rawItemMetadata;

	/**
	 * The model attribute type code.
	 */
	@Column(name = "typecode", nullable = false)
	@Override
	public String getTypeCode()
	{
		// Delegates unchanged; the override exists so the non-null typecode column mapping applies
		// to this entity's table.
		return super.getTypeCode();
	}

	/**
	 * This should be set if this is an attribute of a raw item model.
	 *
	 * @return The parent RawItemMetaData
	 */
	@Override
	@ManyToOne
	@JoinColumn(name = "rawitemmetadata")
	public RawItemMetadataEntity getRawItemMetadata()
	{
		return rawItemMetadata;
	}

	/**
	 * Sets the raw item metadata for this attribute.
	 *
	 * @param value The new raw item metadata
	 */
	public void setRawItemMetadata(final RawItemMetadata value)
	{
		// Only RawItemMetadataEntity instances are accepted; another RawItemMetadata
		// implementation throws ClassCastException, and null passes through.
		this.setRawItemMetadata((RawItemMetadataEntity) value);
	}

	public void setRawItemMetadata(final RawItemMetadataEntity value)
	{
		rawItemMetadata = value;
	}

	/**
	 * Compares the other object to this object to see if it is equal.
	 *
	 * @param o The other object
	 * @return True if they are equal, false otherwise
	 */
	@Override
	public boolean equals(final Object o)
	{
		// A null argument or any other type is never equal; the subclass adds nothing to the
		// parent's equality.
		if (!(o instanceof RawAttributeModelDefinitionEntity))
		{
			return false;
		}

		final RawAttributeModelDefinitionEntity entity = (RawAttributeModelDefinitionEntity) o;

		return super.equals(entity);
	}

	/**
	 * Gets the hash code.
	 *
	 * @return The hash code
	 */
	@Override
	public int hashCode()
	{
		// Kept consistent with equals by delegating to the same parent logic.
		return super.hashCode();
	}
}
