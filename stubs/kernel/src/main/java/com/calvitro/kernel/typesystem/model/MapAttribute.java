/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * A map with keys and values of one type each.
 */
public class MapAttribute extends Attribute
{
	private final AbstractTypeSystemType keyReference;
	private final AbstractTypeSystemType valueReference;

	public MapAttribute(final String name, final Class<?> clazz, final AbstractTypeSystemType keyReference,
			final AbstractTypeSystemType valueReference)
	{
		super(name, clazz, null, false);
		this.keyReference = keyReference;
		this.valueReference = valueReference;
	}

	public AbstractTypeSystemType getKeyReference()
	{
		return keyReference;
	}

	public AbstractTypeSystemType getValueReference()
	{
		return valueReference;
	}

	@Override
	public boolean isMap()
	{
		return true;
	}
}
