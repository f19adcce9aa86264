/*
 * Stand-in for an outside configuration-engine library (not served by any registry): only the members the project calls.
 */
package com.sap.sxe.sys;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * An ordered sequence of elements.
 */
public class sequence
{
	private final List<?> elements;

	public sequence(final List<?> elements)
	{
		this.elements = elements;
	}

	public int length()
	{
		return elements.size();
	}

	public Enumeration<?> elements()
	{
		return Collections.enumeration(elements);
	}
}
