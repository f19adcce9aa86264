package com.calvitro.datahub.model;

import com.calvitro.datahub.domain.RawItemMetadata;
import com.google.common.base.Optional;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Raw item whose attributes come from the raw item metadata registered here, shared by the whole process.
 */
public abstract class MetadataAwareRawItem extends BaseDataItem
{
	private static final Map<String, TypeAttributeDefinitions> TYPES = new ConcurrentHashMap<>();

	protected MetadataAwareRawItem()
	{
		super();
	}

	protected MetadataAwareRawItem(final String type)
	{
		super(type);
	}

	/**
	 * Registers a raw item type, or replaces its attributes if already registered. Call again after the attributes
	 * of the metadata change.
	 */
	public static void setItemMetadata(final RawItemMetadata metadata)
	{
		final String type = metadata.getItemType();
		TYPES.put(type, new TypeAttributeDefinitions(type, metadata.getRawAttributeDefinitions().stream()
				.map(def -> new BaseDataItemAttribute(def.isLocalizable(), String.class, def.getAttributeName(),
						def.isSecured(), type, def.isCollection()))
				.collect(Collectors.toList())));
	}

	public static boolean isValidType(final String type)
	{
		return TYPES.containsKey(type);
	}

	public static Set<String> getItemTypes()
	{
		return TYPES.keySet();
	}

	/**
	 * @return the attributes of the type, none if it is not a registered raw item type
	 */
	public static TypeAttributeDefinitions getTypeAttributes(final String type)
	{
		final TypeAttributeDefinitions attributes = TYPES.get(type);
		return attributes != null ? attributes : new TypeAttributeDefinitions(type, Collections.emptyList());
	}

	public static Optional<DataItemAttribute> getAttributeDefinition(final String type, final String attributeName)
	{
		return Optional.fromNullable(getTypeAttributes(type).getAttribute(attributeName));
	}

	@Override
	public TypeAttributeDefinitions getTypeAttributes()
	{
		return getTypeAttributes(getType());
	}
}
