/*
 * Builds one CanonicalAttributeDefinition, created when the builder is made, through chained
 * calls. A static factory sets the raw item type, and optional calls set the expression, the
 * inactive flag and the owning model definition. build() writes the active flag and adds the
 * definition to its model definition's transformation definitions, which links both sides.
 */
package com.calvitro.datahub.util;

import com.calvitro.datahub.RawType;
import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;

public class CanonicalAttributeDefinitionBuilder
{
	/**
	 * Every call on this builder changes this same instance, and build returns it.
	 */
	final CanonicalAttributeDefinition definition = JavaBeanGenerator.create(CanonicalAttributeDefinition.class);

	/**
	 * Definitions stay active unless inactive() is called before build.
	 */
	private boolean active = true;

	private CanonicalAttributeDefinitionBuilder()
	{
		// use forRawType or fromRawType
	}

	public static CanonicalAttributeDefinitionBuilder forRawType(final String rawType)
	{
		final CanonicalAttributeDefinitionBuilder builder = new CanonicalAttributeDefinitionBuilder();
		builder.definition.setRawItemType(rawType);
		return builder;
	}
	
	public static CanonicalAttributeDefinitionBuilder fromRawType(final RawType type)
	{
		return forRawType(type.getTypeCode());
	}

	public CanonicalAttributeDefinitionBuilder usingExpression(final String spelExpression)
	{
		// The expression is stored as the reference attribute.
		definition.setReferenceAttribute(spelExpression);
		return this;
	}

	public CanonicalAttributeDefinitionBuilder inactive()
	{
		active = false;
		return this;
	}
	
	/**
	 * forCanonicalAttributeModelDefinition sets the CanonicalAttributeModelDefinition
	 * 
	 * @param canonicalAttributeModelDefinition a CanonicalAttributeModelDefinition
	 * 
	 * @return a CanonicalAttributeDefinitionBuilder
	 */
	public CanonicalAttributeDefinitionBuilder forCanonicalAttributeModelDefinition(final CanonicalAttributeModelDefinition canonicalAttributeModelDefinition)
	{
		definition.setCanonicalAttributeModelDefinition(canonicalAttributeModelDefinition);
		return this;
	}

	public CanonicalAttributeDefinition build()
	{
		// The flag is copied only here, so calling inactive() after build has no effect on the
		// returned object.
		definition.setActive(active);
		if(definition.getCanonicalAttributeModelDefinition() != null) 
		{
			// The link back is only made when a model definition was set. It adds to whatever
			// collection the model returns, so that collection must be non-null and accept
			// additions.
			definition.getCanonicalAttributeModelDefinition().getAllCanonicalAttributeTransformationDefinitions().add(definition);
		}
		return definition;
	}
}
