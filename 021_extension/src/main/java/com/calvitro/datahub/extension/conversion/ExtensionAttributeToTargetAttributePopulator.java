/*
 * Copies a target extension attribute's name, flags, transformation expression and optional export
 * code into TargetAttributeData. The name, the expression and the export code value are
 * whitespace-stripped, while the boolean flags are copied as they are.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.extension.ExportCode;
import com.calvitro.datahub.dto.extension.TargetItems;
import com.calvitro.datahub.dto.metadata.TargetAttributeData;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts and populates an extension definition attribute to TargetAttributeData
 */
class ExtensionAttributeToTargetAttributePopulator
		extends
		AbstractPopulator<TargetItems.Item.Attributes.Attribute, TargetAttributeData>
{

	/**
	 * There are no null checks, so a null attribute or target fails with NullPointerException at
	 * the first access.
	 */
	@Override
	public void populate(final TargetItems.Item.Attributes.Attribute attribute, final TargetAttributeData targetAttributeData)
			throws ConversionException, IllegalArgumentException {

		targetAttributeData.setName(StringUtils.strip(attribute.getName()));
		targetAttributeData.setIsLocalizable(attribute.isLocalizable());
		targetAttributeData.setIsCollection(attribute.isCollection());
		// Strip turns "  a + b " into "a + b" and passes null through unchanged.
		targetAttributeData.setTransformationExpression(StringUtils.strip(attribute.getTransformationExpression()));
		targetAttributeData.setIsSecured(attribute.isSecured());
		targetAttributeData.setIsMandatoryInHeader(attribute.isMandatoryInHeader());
		targetAttributeData.setOverride(attribute.isOverride());
    	targetAttributeData.setDisabled(attribute.isDisabled());

		// A new ExportCode is built only when one is present, and otherwise the target's export
		// code is left untouched.
		if (attribute.getExportCode() != null )
		{
			// Only the value is stripped and the expression is passed unchanged, so a value of " X
			// " becomes "X".
			targetAttributeData.setExportCode(new ExportCode(StringUtils.strip(attribute.getExportCode().getValue()), attribute
					.getExportCode().getExpression()));
		}
	}

}
