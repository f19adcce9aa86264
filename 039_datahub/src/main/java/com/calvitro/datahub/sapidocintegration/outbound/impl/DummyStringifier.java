package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.Stringifier;

/**
 * Stringifier that always returns an empty string.
 */
public class DummyStringifier implements Stringifier
{
	@Override
	public String asString(final Object obj)
	{
		// Debug logging of IDoc content then prints only its label.
		return "";
	}
}
