/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * A list or set of elements of one type.
 */
public class CollectionAttribute extends Attribute
{
	private final boolean set;
	private final AbstractTypeSystemType elementType;

	public CollectionAttribute(final String name, final Class<?> clazz, final boolean set,
			final AbstractTypeSystemType elementType)
	{
		super(name, clazz, null, false);
		this.set = set;
		this.elementType = elementType;
	}

	public boolean isSet()
	{
		return set;
	}

	public AbstractTypeSystemType getElementType()
	{
		return elementType;
	}

	@Override
	public boolean isCollection()
	{
		return true;
	}
}
