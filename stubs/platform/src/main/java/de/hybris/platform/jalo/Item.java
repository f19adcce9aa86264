/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.jalo;

/**
 * Base of all items.
 */
public abstract class Item
{
	/**
	 * How an attribute is given its value.
	 */
	public enum AttributeMode
	{
		INITIAL
	}
}
