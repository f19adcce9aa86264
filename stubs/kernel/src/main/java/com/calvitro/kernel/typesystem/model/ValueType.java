/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

import java.util.Map;

/**
 * A type made of named members and kept inside its owner.
 */
public class ValueType extends AbstractTypeSystemType
{
	private final Map<String, ClassAttribute> attributes;

	public ValueType(final String typeCode, final Class<?> clazz, final Map<String, ClassAttribute> attributes)
	{
		super(typeCode, clazz);
		this.attributes = attributes;
	}

	/**
	 * @return the member, or null if there is none of that name
	 */
	public ClassAttribute getAttribute(final String name)
	{
		return attributes.get(name);
	}
}
