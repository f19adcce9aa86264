/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * A single-valued declared attribute.
 */
public class ClassAttribute extends Attribute
{
	public ClassAttribute(final String name, final AbstractTypeSystemType type)
	{
		super(name, type.getClazz(), type, false);
	}
}
