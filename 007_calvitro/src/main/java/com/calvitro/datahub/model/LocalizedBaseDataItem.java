package com.calvitro.datahub.model;

import com.calvitro.datahub.service.DataItemService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Data item whose attributes may hold a value per locale, kept as a map of values by locale in the field. The
 * attribute definitions of these items come from the {@link DataItemService} set here.
 */
public abstract class LocalizedBaseDataItem extends BaseDataItem
{
	private static DataItemService dataItemService;

	protected LocalizedBaseDataItem()
	{
		super();
	}

	protected LocalizedBaseDataItem(final String type)
	{
		super(type);
	}

	public static void setDataItemService(final DataItemService service)
	{
		dataItemService = service;
	}

	protected static DataItemService getDataItemService()
	{
		return dataItemService;
	}

	@SuppressWarnings("unchecked")
	public Object getField(final String name, final Locale locale)
	{
		final Map<Locale, Object> values = (Map<Locale, Object>) getField(name);
		return values != null ? values.get(locale) : null;
	}

	/**
	 * Stores the value for the locale in a new map, so copies of this item sharing the old map are not changed.
	 */
	@SuppressWarnings("unchecked")
	public void setField(final String name, final Object value, final Locale locale)
	{
		final Map<Locale, Object> current = (Map<Locale, Object>) getField(name);
		final Map<Locale, Object> values = current != null ? new HashMap<>(current) : new HashMap<>();
		values.put(locale, value);
		setField(name, values);
	}
}
