/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * A dynamic property of a property-aware type.
 */
public class DynamicAttribute extends Attribute
{
	public DynamicAttribute(final String name, final boolean localized, final Class<?> clazz)
	{
		super(name, clazz, new AtomicType(clazz), localized);
	}

	@Override
	public boolean isProperty()
	{
		return true;
	}
}
