/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.typesystem.model;

/**
 * The modifiers of an attribute.
 */
public class ModifierInfo
{
	private final boolean localized;

	public ModifierInfo(final boolean localized)
	{
		this.localized = localized;
	}

	/**
	 * @return whether the attribute holds one value per locale
	 */
	public boolean isLocalized()
	{
		return localized;
	}
}
