/*
 * Copies a target system's name, type, export URL, export codes and credentials into
 * TargetSystemData, stripping surrounding whitespace from every field except the credentials.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.extension.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetSystemData;

import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts and populates an extension target system to TargetSystemData
 */
class ExtensionTargetSystemToTargetItemTypeDataPopulator
		extends AbstractPopulator<TargetSystem, TargetSystemData>
{
	/**
	 * There are no null checks, so a null argument fails with NullPointerException at the first
	 * access.
	 */
	@Override
	public void populate(final TargetSystem targetSystem, final TargetSystemData targetSystemData)
			throws ConversionException, IllegalArgumentException
	{
		targetSystemData.setTargetSystemName(StringUtils.strip(targetSystem.getName()));

		// Export codes are set only when both the wrapper and its list exist; otherwise the
		// target's codes are left untouched.
		if (targetSystem.getExportCodes() != null && targetSystem.getExportCodes().getExportCodeList() != null )
		{
			int listSize = targetSystem.getExportCodes().getExportCodeList().size();
			// Each code is stripped before being added to a HashSet, so codes that differ only in
			// surrounding whitespace merge; for example, [" A", "A"] yields {"A"}.
			targetSystemData.setExportCodes(new HashSet<>(Arrays
					.asList(StringUtils.stripAll(targetSystem.getExportCodes().getExportCodeList().toArray(new String[listSize])))));
		}

		targetSystemData.setExportUrl(StringUtils.strip(targetSystem.getExportURL()));
		// The password and the user name are copied without stripping, unlike the other text
		// fields.
		targetSystemData.setPassword(targetSystem.getPassword());
		targetSystemData.setTargetSystemType(StringUtils.strip(targetSystem.getType()));
		targetSystemData.setUserName(targetSystem.getUserName());
	}

}
