package com.calvitro.datahub.model;

import java.util.Map;

/**
 * Access to the export code values of attributes whose export code is an expression.
 */
public final class ExportCodeAwareTargetItem
{
	private ExportCodeAwareTargetItem()
	{
	}

	public static Map<String, String> getExportCodeAttributeMap(final TargetItem item)
	{
		return item.getExportCodeAttributeMap();
	}

	public static void addToExportCodeMap(final String attributeName, final String exportCode, final TargetItem item)
	{
		item.getExportCodeAttributeMap().put(attributeName, exportCode);
	}
}
