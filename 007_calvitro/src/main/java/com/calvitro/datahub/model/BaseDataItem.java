package com.calvitro.datahub.model;

import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of all data items. The attributes of an item type come from its metadata; their values are kept in a field
 * map keyed by attribute name.
 */
public abstract class BaseDataItem implements Cloneable
{
	private final String type;
	private Long id;
	private DataHubPool dataPool;
	private String batchId;
	private String traceId;
	private String uuid;
	private Map<String, Object> fields = new HashMap<>();

	/**
	 * Creates an item whose type is the simple name of its class.
	 */
	protected BaseDataItem()
	{
		type = getClass().getSimpleName();
	}

	protected BaseDataItem(final String type)
	{
		this.type = type;
	}

	/**
	 * @return the definitions of all attributes of this item's type
	 */
	public abstract TypeAttributeDefinitions getTypeAttributes();

	public Optional<DataItemAttribute> getAttributeDefinition(final String attributeName)
	{
		return Optional.fromNullable(getTypeAttributes().getAttribute(attributeName));
	}

	public String getType()
	{
		return type;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(final Long id)
	{
		this.id = id;
	}

	public DataHubPool getDataPool()
	{
		return dataPool;
	}

	public void setDataPool(final DataHubPool dataPool)
	{
		this.dataPool = dataPool;
	}

	public void setBatchId(final String batchId)
	{
		this.batchId = batchId;
	}

	public String getTraceId()
	{
		return traceId;
	}

	public void setTraceId(final String traceId)
	{
		this.traceId = traceId;
	}

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid(final String uuid)
	{
		this.uuid = uuid;
	}

	/**
	 * @return the value of the field, as the type the caller expects; for a localized attribute a map of values by locale
	 */
	@SuppressWarnings("unchecked")
	public <T> T getField(final String name)
	{
		return (T) fields.get(name);
	}

	/**
	 * @throws InvalidAttributeException if the item type has no attribute of that name
	 */
	public void setField(final String name, final Object value)
	{
		if (!getAttributeDefinition(name).isPresent())
		{
			throw new InvalidAttributeException("Type " + type + " has no attribute " + name);
		}
		fields.put(name, value);
	}

	/**
	 * @return the live field map of this item
	 */
	public Map<String, Object> getFields()
	{
		return fields;
	}

	/**
	 * Replaces all fields, without checking them against the type's attributes.
	 */
	public void setFields(final Map<String, ?> fields)
	{
		this.fields.clear();
		if (fields != null)
		{
			this.fields.putAll(fields);
		}
	}

	/**
	 * @return a copy of this item with its own field map
	 */
	@Override
	public BaseDataItem clone() throws CloneNotSupportedException
	{
		final BaseDataItem copy = (BaseDataItem) super.clone();
		copy.fields = new HashMap<>(fields);
		return copy;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{type=" + type + ", id=" + id + '}';
	}
}
