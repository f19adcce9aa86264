/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * A single value such as a string, number, boolean or date.
 */
public class AtomicType extends AbstractTypeSystemType
{
	public AtomicType(final Class<?> clazz)
	{
		super(clazz.getName(), clazz);
	}
}
