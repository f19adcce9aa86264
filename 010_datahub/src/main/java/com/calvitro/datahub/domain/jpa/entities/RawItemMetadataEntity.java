package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.RawAttributeModelDefinition;
import com.calvitro.datahub.domain.RawItemMetadata;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The metadata about an import model.
 */
@RepositoryBean(id = "rawItemMetadataJpaRepository")
@Entity(name = "RawItemMetadata")
@Table(name = "RawItemMeta")
public class RawItemMetadataEntity extends ItemMetadataEntity implements RawItemMetadata
{
	private Set<RawAttributeModelDefinitionEntity> rawAttributeDefinitionEntities;

	/**
	 * Constructs the object.
	 */
	public RawItemMetadataEntity()
	{
		// Starts empty, so a new instance never returns a null set unless the setter is given
		// null.
		rawAttributeDefinitionEntities = new HashSet<>();
	}

	/**
	 * Gets the type code of the model.
	 *
	 * @return The type code
	 */
	@Column(name = "typecode", nullable = false)
	@Override
	public String getTypeCode()
	{
		return super.getTypeCode();
	}

	/**
	 * Inverse side: adding a definition here alone does not persist the link; the definition's
	 * rawItemMetadata must also be set.
	 */
	@OneToMany(mappedBy = "rawItemMetadata", fetch = FetchType.LAZY)
	public Set<RawAttributeModelDefinitionEntity> getRawAttributeDefinitionEntities()
	{
		return rawAttributeDefinitionEntities;
	}

	public void setRawAttributeDefinitionEntities(final Set<RawAttributeModelDefinitionEntity> value)
	{
		rawAttributeDefinitionEntities = value;
	}

	/**
	 * Gets the attribute definitions.
	 *
	 * @return Set of attribute definitions
	 */
	@Transient
	public Set<RawAttributeModelDefinition> getRawAttributeDefinitions()
	{
		// Unchecked view of the same set, not a copy. Only RawAttributeModelDefinitionEntity
		// instances belong in it, even though the type allows any definition.
		return (Set) getRawAttributeDefinitionEntities();
	}

	/**
	 * Sets the attribute definitions.
	 *
	 * @param value The attribute definitions
	 */
	public void setRawAttributeDefinitions(final Set<RawAttributeModelDefinition> value)
	{
		// Replaces the contents in place, so the mapped collection instance itself is kept.
		getRawAttributeDefinitions().clear();
		getRawAttributeDefinitions().addAll(value);
	}

	public void addRawAttributeDefinition(final RawAttributeModelDefinition value)
	{
		// Set semantics: a definition equal to one already present is not added again.
		getRawAttributeDefinitions().add(value);
	}

	@Transient
	public Optional<RawAttributeModelDefinition> getRawAttributeDefinition(final String name)
	{
		// Returns an empty Optional when no name matches; with several matches, any one may be
		// returned. A null name matches definitions whose name is null.
		return getRawAttributeDefinitions().stream().filter(def -> Objects.equals(def.getAttributeName(), name)).findAny();
	}

	/**
	 * Compares another object to this object to see if it is equal.
	 *
	 * @param o The other object
	 * @return True if they are equal, false otherwise
	 */
	@Override
	public boolean equals(final Object o)
	{
		if (!(o instanceof RawItemMetadataEntity))
		{
			return false;
		}

		final RawItemMetadataEntity entity = (RawItemMetadataEntity) o;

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
		return super.hashCode();
	}
}
