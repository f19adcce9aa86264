package com.calvitro.datahub.util;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.DataItemAttribute;

import java.util.HashSet;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

/**
 * A {@link CanonicalAttributeModelDefinition} builder that creates instances of {@link CanonicalAttributeModelDefinition} and
 * {@link DataItemAttribute} for testing purposes. Provides a fluent API for building a fully-functional
 * {@link CanonicalAttributeModelDefinition}.
 *
 * @see CanonicalAttributeModelDefinition
 * @see DataItemAttribute
 */
public class CanonicalAttributeModelDefinitionBuilder
		extends ModelDefinitionBuilder<CanonicalAttributeModelDefinition, CanonicalAttributeModelDefinitionBuilder>
{

	/**
	 * Private so instances come only from forAttributeName or named, which do exactly the same
	 * thing.
	 */
	private CanonicalAttributeModelDefinitionBuilder(final String attributeName)
	{
		super(CanonicalAttributeModelDefinition.class, attributeName);
		// A new definition starts with an empty transformation set and as a non-key attribute;
		// primaryKey() turns the flag on later.
		attribute.setCanonicalAttributeTransformationDefinitions(new HashSet<>());
		attribute.setPrimaryKey(false);
	}

	/**
	 * Creates a new instance of this builder given an attribute name.
	 *
	 * @param attributeName the attribute name for the new definition
	 * @return a new builder
	 */
	public static CanonicalAttributeModelDefinitionBuilder forAttributeName(final String attributeName)
	{
		return new CanonicalAttributeModelDefinitionBuilder(attributeName);
	}

	/**
	 * Creates a new instance of this builder given an attribute name.
	 *
	 * @param attributeName the attribute name for the new definition
	 * @return a new builder
	 */
	public static CanonicalAttributeModelDefinitionBuilder named(final String attributeName)
	{
		return new CanonicalAttributeModelDefinitionBuilder(attributeName);
	}

	/**
	 * Defines this new definition as a primary key.
	 *
	 * @return this bean
	 */
	public CanonicalAttributeModelDefinitionBuilder primaryKey()
	{
		attribute.setPrimaryKey(true);
		return this;
	}

	/**
	 * Adds a {@link CanonicalAttributeDefinition} to this bean's {@link CanonicalAttributeModelDefinition}.
	 *
	 * @param transformation the transformation to be added
	 * @return this bean
	 */
	public CanonicalAttributeModelDefinitionBuilder withTransformation(final CanonicalAttributeDefinition transformation)
	{
		// Links both ways: the set gains the transformation, and the transformation points back to
		// this definition.
		attribute.getAllCanonicalAttributeTransformationDefinitions().add(transformation);
		transformation.setCanonicalAttributeModelDefinition(attribute);
		return this;
	}

	/**
	 * Adds a {@link CanonicalAttributeDefinition} (from a passed-in builder) to this
	 * {@link CanonicalAttributeModelDefinition}.
	 *
	 * @param transformation a transformation builder
	 * @return this bean
	 */
	public CanonicalAttributeModelDefinitionBuilder withTransformation(final CanonicalAttributeDefinitionBuilder transformation)
	{
		// Builds the transformation right away and links it the same way as the other overload.
		return withTransformation(transformation.build());
	}

	/**
	 * Instantiates a {@link CanonicalAttributeModelDefinition} and {@link DataItemAttribute} reflecting this builder's
	 * settings.
	 *
	 * @return a pair with a {@link CanonicalAttributeModelDefinition} and {@link DataItemAttribute}
	 */
	public Pair<CanonicalAttributeModelDefinition, DataItemAttribute> build()
	{
		// The left side is the builder's own definition object, so calling build twice yields the
		// same instance, and later builder calls still change it.
		return new ImmutablePair<>(attribute, buildDataItemAttribute());
	}
}
