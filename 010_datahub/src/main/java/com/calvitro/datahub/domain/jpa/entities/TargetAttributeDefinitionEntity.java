package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.Size;

/**
 * Holds the definitions of a target model attribute.
 */
@RepositoryBean(id = "targetAttributeDefinitionJpaRepository")
@Entity(name = "TargetAttributeDefinition")
@Table(name = "TargetAttrDef")
public class TargetAttributeDefinitionEntity extends AttributeDefinitionEntity implements TargetAttributeDefinition
{
	private String exportCode;
	private boolean exportCodeExpression;
	private boolean mandatoryInHeader;
	private TargetItemMetadataEntity targetItemMetadata;
	private String transformationExpression;
	/**
	 * Defaults to false, so a new definition is inactive until setActive(true) is called.
	 */
	private boolean isActive;

	/**
	 * The model attribute type code.
	 */
	@Column(name = "typecode", nullable = false)
	@Override
	public String getTypeCode()
	{
		// Delegates unchanged; the override carries the non-null typecode column mapping for this
		// table.
		return super.getTypeCode();
	}

	/**
	 * This should be set if this is an attribute of a target item model.
	 *
	 * @return The parent target item metadata
	 */
	@Override
	@ManyToOne
	@JoinColumn(name = "targetitemmetadata")
	public TargetItemMetadataEntity getTargetItemMetadata()
	{
		// The query type builds this reference only when its inits allow it, so queries may see it
		// as null.
		return targetItemMetadata;
	}

	/**
	 * Sets the target item metadata for this attribute.
	 *
	 * @param value The metadata to set
	 */
	public void setTargetItemMetadata(final TargetItemMetadataEntity value)
	{
		targetItemMetadata = value;
	}

	/**
	 * Sets the target item metadata for this attribute.
	 *
	 * @param value The metadata to set
	 */
	public void setTargetItemMetadata(final TargetItemMetadata value)
	{
		// Only TargetItemMetadataEntity instances are accepted; another implementation throws
		// ClassCastException, and null passes through.
		this.setTargetItemMetadata((TargetItemMetadataEntity) value);
	}

	/**
	 * Gets the transformation expression to apply when publishing the item referenced by this attribute.
	 *
	 * @return The expression
	 */
	@Size(max = 1000)
	@Column(name = "transformationexpression")
	public String getTransformationExpression()
	{
		// The 1000-character cap is a Bean Validation constraint checked at validation time; the
		// setter accepts any length.
		return transformationExpression;
	}

	/**
	 * Sets the transformation expression.
	 *
	 * @param value The new transformation expression
	 */
	public void setTransformationExpression(final String value)
	{
		transformationExpression = value;
	}

	/**
	 * Gets the export code of the attribute.
	 *
	 * @return The export code
	 */
	@Size(max = 255)
	@Column(name = "exportcode")
	public String getExportCode()
	{
		// Capped at 255 characters by Bean Validation, not by the setter.
		return exportCode;
	}

	/**
	 * Sets the export code.
	 *
	 * @param value The export code
	 */
	public void setExportCode(final String value)
	{
		exportCode = value;
	}

	/**
	 * If true then this attribute is mandatory in the header.
	 *
	 * @return True if mandatory, false otherwise
	 */
	@Column(name = "mandatoryinheader")
	public boolean isMandatoryInHeader()
	{
		return mandatoryInHeader;
	}

	/**
	 * Sets the mandatory in header flag.
	 *
	 * @param value The value
	 */
	public void setMandatoryInHeader(final boolean value)
	{
		mandatoryInHeader = value;
	}

	/**
	 * Flag to indicate whether or not the export code is an expression.
	 *
	 * @return True if the export code is an expression, false otherwise
	 */
	@Column(name = "exportcodeexpression")
	public boolean isExportCodeExpression()
	{
		// When true, the export code is treated as an expression rather than a literal code.
		return exportCodeExpression;
	}

	/**
	 * Sets the export code expression flag.
	 *
	 * @param value The exportCodeExpression to set
	 */
	public void setExportCodeExpression(final boolean value)
	{
		exportCodeExpression = value;
	}

	/**
	 * Returns true if the attribute definition is active.
	 *
	 * @return True if attribute definition is active, otherwise false.
	 */
	public boolean isActive()
	{
		// Maps to the query path "active", derived from the isActive/setActive accessor pair, not
		// from the field name.
		return isActive;
	}

	/**
	 * Sets the active state.
	 *
	 * @param isActive The active state.
	 */
	@Column(name = "isactive")
	public void setActive(final boolean isActive)
	{
		this.isActive = isActive;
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
		// Rejects null and other types; equality otherwise comes entirely from the parent.
		if (!(o instanceof TargetAttributeDefinitionEntity))
		{
			return false;
		}

		final TargetAttributeDefinitionEntity entity = (TargetAttributeDefinitionEntity) o;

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
		// Delegates like equals, so equal instances share a hash code.
		return super.hashCode();
	}

	/**
	 * Gets a text description of this object.
	 *
	 * @return the text description
	 */
	@Override
	public String toString()
	{
		// Optional parts are listed only when they differ from their defaults; isActive appears
		// only when false. Example: name "price", localizable, active, no metadata gives
		// TargetAttributeDefinitionEntity{attributeName='price', localizable=true,
		// targetItemMetadata=null}.
		return "TargetAttributeDefinitionEntity{" +
				"attributeName='" + getAttributeName() + '\'' +
				(transformationExpression != null ? ", transformationExpression='" + transformationExpression + '\'' : "") +
				(isLocalizable() ? ", localizable=true" : "") +
				(isCollection() ? ", collection=true" : "") +
				(isSecured() ? ", secured=true" : "") +
				(exportCode != null ? ", exportCode='" + exportCode + '\'' : "") +
				(exportCodeExpression ? ", exportCodeExpression=true" : "") +
				(mandatoryInHeader ? ", mandatoryInHeader=true" : "") +
				(!isActive ? ", isActive=false" : "") +
				", targetItemMetadata=" + targetItemMetadata +
				'}';
	}
}
