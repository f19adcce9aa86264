/*
 * Describes one attribute of an item type and reads or writes its value in the item's field map
 * under the property name. Plain values go through the item's getField and setField. Localized
 * values go through the locale-taking overloads of LocalizedBaseDataItem, where the field holds a
 * map of values by locale. Equality and hash cover all six fields, so two instances built with the
 * same arguments are interchangeable as map or set keys.
 */
package com.calvitro.datahub.model;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * {@link DataItemAttribute} whose value lives in the field map of the item under the property name.
 */
public class BaseDataItemAttribute implements DataItemAttribute<Object>
{
	/**
	 * All six fields are final and set only by the constructor, so an attribute never changes
	 * after it is created.
	 */
	private final boolean localizable;
	private final Class<?> propertyType;
	private final String propertyName;
	private final boolean secured;
	private final String itemType;
	private final boolean collection;

	public BaseDataItemAttribute(final boolean localizable, final Class<?> propertyType, final String propertyName,
			final boolean secured, final String itemType, final boolean collection)
	{
		this.localizable = localizable;
		this.propertyType = propertyType;
		this.propertyName = propertyName;
		this.secured = secured;
		this.itemType = itemType;
		this.collection = collection;
	}

	@Override
	public String getPropertyName()
	{
		return propertyName;
	}

	@Override
	public Class<?> getPropertyType()
	{
		return propertyType;
	}

	@Override
	public String getItemType()
	{
		return itemType;
	}

	@Override
	public boolean isLocalizable()
	{
		return localizable;
	}

	@Override
	public boolean isCollection()
	{
		return collection;
	}

	@Override
	public boolean isSecured()
	{
		return secured;
	}

	@Override
	public Object getValue(final BaseDataItem item)
	{
		return item.getField(propertyName);
	}

	@Override
	public Object getValue(final LocalizedBaseDataItem item, final Locale locale)
	{
		// The field holds a map by locale, and LocalizedBaseDataItem returns null both when the
		// field is unset and when the locale has no entry.
		return item.getField(propertyName, locale);
	}

	@Override
	public void setValue(final BaseDataItem item, final Object value)
	{
		item.setField(propertyName, value);
	}

	@Override
	public void setValue(final LocalizedBaseDataItem item, final Object value, final Locale locale)
	{
		// LocalizedBaseDataItem copies the current map into a new HashMap before putting the
		// value, so other items sharing the old map see no change.
		item.setField(propertyName, value, locale);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Map<Locale, Object> getLocalizedValues(final LocalizedBaseDataItem item)
	{
		// An unset field gives an immutable empty map rather than null, so callers may iterate the
		// result without a null check.
		final Map<Locale, Object> values = (Map<Locale, Object>) item.getField(propertyName);
		return values != null ? values : Collections.emptyMap();
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		final BaseDataItemAttribute that = (BaseDataItemAttribute) o;
		// The propertyType is compared by Class equality, and the null-tolerant Objects.equals
		// lets unset names and types match each other.
		return localizable == that.localizable && secured == that.secured && collection == that.collection
				&& Objects.equals(propertyType, that.propertyType) && Objects.equals(propertyName, that.propertyName)
				&& Objects.equals(itemType, that.itemType);
	}

	@Override
	public int hashCode()
	{
		// Uses the same six fields as equals, so equal attributes always hash alike.
		return Objects.hash(localizable, propertyType, propertyName, secured, itemType, collection);
	}

	/**
	 * Ends with a separator, so subclasses can append their own fields.
	 */
	@Override
	public String toString()
	{
		// For example, a String attribute named name on type Product gives "itemType='Product',
		// propertyName='name', propertyType=class java.lang.String, localizable=false,
		// collection=false, secured=false, ".
		return "itemType='" + itemType + "', propertyName='" + propertyName + "', propertyType=" + propertyType
				+ ", localizable=" + localizable + ", collection=" + collection + ", secured=" + secured + ", ";
	}
}
