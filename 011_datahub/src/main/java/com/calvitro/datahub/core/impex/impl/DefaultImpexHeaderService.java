/*
 * Builds ImpexHeader objects for a target item type by passing the arguments straight to the
 * matching ImpexHeader constructor. generateDynamicHeaders returns one header without a locale
 * first, followed by one localized header per entry of the locale set, in the set's iteration
 * order.
 */
package com.calvitro.datahub.core.impex.impl;

import com.calvitro.datahub.core.impex.ImpexHeader;
import com.calvitro.datahub.core.impex.ImpexHeaderService;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.PublicationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Generates headers for IMPEX files.
 */
public class DefaultImpexHeaderService implements ImpexHeaderService
{
	@Override
	public ImpexHeader generateHeaders(final TargetItemMetadata metadata, final PublicationType publicationType)
	{
		// The assert is checked only when the JVM runs with assertions enabled, so in a normal run
		// a null metadata is not stopped here.
		assert metadata != null : "Should not be called for null metadata at the first place";
		return new ImpexHeader(metadata, publicationType);
	}

	@Override
	public ImpexHeader generateHeader(final TargetItemMetadata metadata, final List<TargetAttributeDefinition> attributeList,
			final Locale locale, final PublicationType publicationType)
	{
		return new ImpexHeader(metadata, attributeList, locale, publicationType);
	}

	@Override
	public Collection<ImpexHeader> generateDynamicHeaders(final TargetItemMetadata itemMeta, final TargetItem targetItem,
			final Set<Locale> locales, final PublicationType publicationType)
	{
		assert itemMeta != null : "Should not be called for null metadata at the first place";

		// Sized for one non-localized header plus one per locale; for example, two locales give
		// three headers.
		final List<ImpexHeader> headers = new ArrayList<>(locales.size() + 1);

		// The header without a locale is added before the loop, so callers always see it first in
		// the result.
		headers.add(new ImpexHeader(itemMeta, targetItem, publicationType));

		for (final Locale loc : locales)
		{
			headers.add(new ImpexHeader(itemMeta, targetItem, loc, publicationType));
		}

		return headers;
	}
}
