package com.calvitro.datahub.model;

import java.util.Locale;
import java.util.Map;

/**
 * Definition of one attribute of a data item type, and access to its value in an item.
 *
 * @param <T> type of the attribute value
 */
public interface DataItemAttribute<T>
{
	String getPropertyName();

	Class<?> getPropertyType();

	String getItemType();

	boolean isLocalizable();

	boolean isCollection();

	boolean isSecured();

	T getValue(BaseDataItem item);

	T getValue(LocalizedBaseDataItem item, Locale locale);

	void setValue(BaseDataItem item, T value);

	void setValue(LocalizedBaseDataItem item, T value, Locale locale);

	/**
	 * @return the values of a localized attribute by locale, empty if there are none
	 */
	Map<Locale, T> getLocalizedValues(LocalizedBaseDataItem item);
}
