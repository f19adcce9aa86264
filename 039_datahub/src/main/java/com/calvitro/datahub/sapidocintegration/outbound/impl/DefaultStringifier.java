/*
 * Renders an object's fields reflectively as text, with the layout set by
 * RecursiveMultiLineToStringStyle; the sender uses it for debug logging.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

import com.calvitro.datahub.sapidocintegration.outbound.Stringifier;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

public class DefaultStringifier implements Stringifier
{
	@Override
	public String asString(final Object obj)
	{
		return ReflectionToStringBuilder.toString(obj, new RecursiveMultiLineToStringStyle());
	}
}
