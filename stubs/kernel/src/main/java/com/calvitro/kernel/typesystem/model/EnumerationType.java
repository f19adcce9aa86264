/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * A Java enum.
 */
public class EnumerationType extends AbstractTypeSystemType
{
	public EnumerationType(final Class<?> clazz)
	{
		super(clazz.getName(), clazz);
	}
}
