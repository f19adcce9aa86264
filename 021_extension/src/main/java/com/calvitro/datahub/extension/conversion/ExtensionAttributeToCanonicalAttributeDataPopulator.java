/*
 * Copies an extension canonical attribute's name and model details into a CanonicalAttributeData,
 * stripping surrounding whitespace from the name and type.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.extension.CanonicalItems;
import com.calvitro.datahub.dto.metadata.CanonicalAttributeData;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts and populates an extension definition attribute to canonical attribute data
 */
class ExtensionAttributeToCanonicalAttributeDataPopulator
		extends AbstractPopulator<CanonicalItems.Item.Attributes.Attribute, CanonicalAttributeData>
{
	@Override
	public void populate(final CanonicalItems.Item.Attributes.Attribute src, final CanonicalAttributeData dest)
			throws ConversionException, IllegalArgumentException
	{
		// These assertions run only when assertions are enabled; otherwise a null argument fails
		// with NullPointerException at the first access below.
		assert (src != null) : "converter does not populate null source objects";
		assert (dest != null) : "converter must create a new instance to populate";

		// StringUtils.strip returns null for null, so a missing name leaves the target name null
		// instead of throwing.
		dest.setName(StringUtils.strip(src.getName()));

		// With no model, only the name is set, and the flags and type keep whatever values the
		// target already held.
		if (src.getModel() != null)
		{
			dest.setIsLocalizable(src.getModel().isLocalizable());
			dest.setIsCollection(src.getModel().isCollection());
			dest.setIsPrimaryKey(src.getModel().isPrimaryKey());
			dest.setType(StringUtils.strip(src.getModel().getType()));
			dest.setIsSecured(src.getModel().isSecured());
		}

	}
}
