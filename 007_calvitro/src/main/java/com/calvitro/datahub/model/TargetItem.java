package com.calvitro.datahub.model;

import com.calvitro.datahub.cache.ItemTypeCache;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * Item created from a canonical item for publication to a target system. Its types are those in the item type cache
 * set here; its attributes come from the data item service, per target system.
 */
public class TargetItem extends LocalizedBaseDataItem
{
	private static ItemTypeCache itemTypeCache;

	private CanonicalItem canonicalItem;
	private TargetSystemPublication targetSystemPublication;
	private String exportCode;
	private Map<String, String> exportCodeAttributeMap;
	private TargetItemDelegate targetItemDelegate;

	protected TargetItem()
	{
		super();
	}

	protected TargetItem(final String type)
	{
		super(type);
	}

	public static void setItemTypeCache(final ItemTypeCache cache)
	{
		itemTypeCache = cache;
	}

	public static boolean isValidType(final String type)
	{
		return itemTypeCache.typeExists(type);
	}

	/**
	 * @return a new item of the type, or null if it is not a target item type
	 */
	public static TargetItem instantiate(final String type, final TargetSystemPublication publication,
			final CanonicalItem canonicalItem)
	{
		if (!isValidType(type))
		{
			return null;
		}
		final TargetItem item = new TargetItem(type);
		item.setTargetSystemPublication(publication);
		item.setCanonicalItem(canonicalItem);
		if (canonicalItem != null)
		{
			item.setDataPool(canonicalItem.getDataPool());
		}
		return item;
	}

	public static Optional<DataItemAttribute> getAttributeDefinition(final String type, final String attributeName,
			final String targetSystemName)
	{
		return Optional.fromNullable(getDataItemService().getDataItemAttribute(type, attributeName, targetSystemName));
	}

	public static Optional<DataItemAttribute> getAttributeDefinition(final TargetAttributeDefinition definition)
	{
		final TargetItemMetadata metadata = definition.getTargetItemMetadata();
		return getAttributeDefinition(metadata.getItemType(), definition.getAttributeName(),
				metadata.getTargetSystem().getTargetSystemName());
	}

	/**
	 * The attributes are those of the target system of this item's publication.
	 */
	@Override
	public TypeAttributeDefinitions getTypeAttributes()
	{
		final String targetSystemName = targetSystemPublication != null
				? targetSystemPublication.getTargetSystem().getTargetSystemName() : null;
		return getDataItemService().getItemTypeAttributes(getType(), targetSystemName);
	}

	/**
	 * @return the source canonical item, read through the delegate if not set
	 */
	public CanonicalItem getCanonicalItem()
	{
		if (canonicalItem == null && targetItemDelegate != null)
		{
			canonicalItem = targetItemDelegate.getCanonicalItem();
		}
		return canonicalItem;
	}

	public void setCanonicalItem(final CanonicalItem canonicalItem)
	{
		this.canonicalItem = canonicalItem;
	}

	public TargetSystemPublication getTargetSystemPublication()
	{
		return targetSystemPublication;
	}

	public void setTargetSystemPublication(final TargetSystemPublication targetSystemPublication)
	{
		this.targetSystemPublication = targetSystemPublication;
	}

	public String getExportCode()
	{
		return exportCode;
	}

	public void setExportCode(final String exportCode)
	{
		this.exportCode = exportCode;
	}

	/**
	 * @return export code values by attribute name; on first use copied from the delegate if there is one
	 */
	public Map<String, String> getExportCodeAttributeMap()
	{
		if (exportCodeAttributeMap == null)
		{
			final Map<String, String> stored = targetItemDelegate != null ? targetItemDelegate.getExportCodeAttributeMap() : null;
			exportCodeAttributeMap = stored != null ? new HashMap<>(stored) : new HashMap<>();
		}
		return exportCodeAttributeMap;
	}

	public Optional<String> getExportCodeAttributeByName(final String attributeName)
	{
		return Optional.fromNullable(getExportCodeAttributeMap().get(attributeName));
	}

	TargetItemDelegate getTargetItemDelegate()
	{
		return targetItemDelegate;
	}

	public void setTargetItemDelegate(final TargetItemDelegate targetItemDelegate)
	{
		this.targetItemDelegate = targetItemDelegate;
	}
}
