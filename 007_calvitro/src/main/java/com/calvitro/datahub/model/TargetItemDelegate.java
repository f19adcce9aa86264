package com.calvitro.datahub.model;

import java.util.Map;

/**
 * Gives a {@link TargetItem} access to its relations kept in the persistence layer.
 */
public interface TargetItemDelegate
{
	Map<String, String> getExportCodeAttributeMap();

	CanonicalItem getCanonicalItem();
}
