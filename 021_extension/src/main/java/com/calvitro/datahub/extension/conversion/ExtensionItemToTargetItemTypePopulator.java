/*
 * Fills TargetItemTypeData from a target extension item: its canonical source, updatable flag,
 * name taken from the type, description, optional export code and a set of dependency type names.
 * Text fields are whitespace-stripped, and dependencies are filtered through toDependencies.
 */
package com.calvitro.datahub.extension.conversion;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.extension.ExportCode;
import com.calvitro.datahub.dto.extension.TargetItems;
import com.calvitro.datahub.dto.extension.TypeDependencies;
import com.calvitro.datahub.dto.metadata.TargetItemTypeData;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Populates extension item to {@link TargetItemTypeData}
 */
class ExtensionItemToTargetItemTypePopulator
		extends AbstractPopulator<TargetItems.Item, TargetItemTypeData>
{
	/**
	 * There are no null checks, so a null item or target fails with NullPointerException at the
	 * first access.
	 */
	@Override
	public void populate(final TargetItems.Item item,
			final TargetItemTypeData targetItemTypeData) throws ConversionException, IllegalArgumentException
	{
		targetItemTypeData.setCanonicalItemSource(StringUtils.strip(item.getCanonicalItemSource()));
		targetItemTypeData.setIsUpdatable(item.isUpdatable());
		targetItemTypeData.setName(StringUtils.strip(item.getType()));
		targetItemTypeData.setDescription(StringUtils.strip(item.getDescription()));
		// An ExportCode is built only when one is present; its value is stripped and its
		// expression is passed unchanged.
		if (item.getExportCode() != null)
		{
			targetItemTypeData.setExportCode(new ExportCode(StringUtils.strip(item.getExportCode().getValue()), item
					.getExportCode().getExpression()));

		}

		// Always sets a non-null set, even when the item declares no dependencies.
		targetItemTypeData.setDependencies(toDependencies(item.getDependencies()));
	}

	private Set<String> toDependencies(TypeDependencies dependencies) {
		// Null and empty entries are dropped and duplicates collapse, but entries are not
		// stripped, so " A" and "A" stay distinct; for example, ["A", "", null, "A"] gives {"A"}.
		return dependencies!=null?dependencies.getDependsOn().stream().filter(d-> d!=null && !d.isEmpty()).collect(Collectors.toSet()):new HashSet<>();
	}
}
