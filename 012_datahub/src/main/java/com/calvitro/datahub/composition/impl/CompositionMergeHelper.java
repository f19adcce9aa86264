package com.calvitro.datahub.composition.impl;

import com.google.common.base.Optional;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CompositionMergeHelper
{
	/**
	 * Merge strategy for different attribute types:
	 * - Collection attributes upon merge are treated in so a way that each collection value is added as long as no clear ("")
	 * was received down the stream (the collection containing the clear is the last one added).
	 * - Localized attributes upon merge are taken from the very first localized value down the stream. Later steps will not
	 * override the same values
	 * - Simple attributes are set to the first non-null value down the stream, or null if there is none.
	 *
	 * @param workingSetItems the items to merge the attribute value from
	 * @param attr the attribute to merge
	 * @param <T> the subclass of {@link CanonicalItem} to process
	 * @return the merged attribute value
	 */
	public static <T extends CanonicalItem> Object getMergedAttributeValue(final List<T> workingSetItems,
																		   final DataItemAttribute attr)
	{
		// Localizable is tested first, so an attribute that is both localizable and a collection
		// merges as a localized map.
		if (attr.isLocalizable())
		{
			return mergeLocalizedAttribute(workingSetItems, attr.getPropertyName());
		}
		else if (attr.isCollection())
		{
			return mergeCollectionAttribute(workingSetItems, attr);
		}
		else
		{
			return mergeSimpleAttribute(workingSetItems, attr.getPropertyName());
		}
	}

	private static <T extends CanonicalItem> Object mergeSimpleAttribute(final List<T> workingSetItems,
			final String attrName)
	{
		Object attrValue = null;
		// The first non-null value in list order wins. An empty list or all-null values give null.
		for (final T workingSetItem : workingSetItems)
		{
			attrValue = workingSetItem.getField(attrName);
			if (attrValue != null)
			{
				break;
			}
		}

		return attrValue;
	}

	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	private static <T extends CanonicalItem> Collection<?> mergeCollectionAttribute(final List<T> workingSetItems,
																					final DataItemAttribute attr)
	{
		Collection<?> mergedAttrValue = null;
		for (final T workingSetItem : workingSetItems)
		{
			final Collection itemCollectionValue = (Collection) workingSetItem.getField(attr.getPropertyName());
			if (itemCollectionValue != null)
			{
				// The result stays null until some item holds a non-null collection.
				mergedAttrValue = mergedAttrValue == null ? constructCollection() : mergedAttrValue;
				if (itemCollectionValue.contains(""))
				{
					// "" is removed from the item's own stored collection, not a copy. Items after
					// this one are ignored. Example: [{a}, {b, ""}, {c}] gives {a, b}.
					itemCollectionValue.remove("");
					mergedAttrValue.addAll(itemCollectionValue);
					return mergedAttrValue;
				}
				else
				{
					mergedAttrValue.addAll(itemCollectionValue);
				}
			}
		}

		return mergedAttrValue;
	}

	private static Collection constructCollection()
	{
		return new HashSet<Object>();
	}

	private static <T extends CanonicalItem> Map<Locale, ?> mergeLocalizedAttribute(final List<T> workingSetItems,
			final String attrName)
	{
		// Never null; an empty map when no item has values.
		final Map<Locale, Object> attrValue = new HashMap<>();

		for (final T workingSetItem : workingSetItems)
		{
			final Map<Locale, Object> mergeAttrValue = (Map<Locale, Object>) workingSetItem.getField(attrName);
			if (mergeAttrValue != null)
			{
				for (final Map.Entry<Locale, Object> entry : mergeAttrValue.entrySet())
				{
					// For each locale, the first non-null value wins. A null entry can still be
					// filled by a later item. Example: [{en: a}, {en: b, de: c}] gives {en: a, de:
					// c}.
					if (attrValue.get(entry.getKey()) == null)
					{
						attrValue.put(entry.getKey(), entry.getValue());
					}
				}
			}
		}

		return attrValue;
	}


	/**
	 * Processes the collection attributes in the given {@link CanonicalItem} by removing all values of the
	 * collection which are an empty String.
	 * <p>
	 * This is done for each collection field separately.
	 *
	 * @param canonicalItem the item to remove empty strings from collection attributes
	 * @param <T> the subclass of {@link CanonicalItem} to process
	 * @return the given {@link CanonicalItem} with all collection attributes holding no empty strings
	 */
	public static <T extends CanonicalItem> T removeEmptyStringFromCollections(final T canonicalItem)
	{
		final Map<String, Object> attributes = canonicalItem.getFields();

		for (final String attributeName : attributes.keySet())
		{
			final Optional<DataItemAttribute> attribute = canonicalItem.getAttributeDefinition(attributeName);

			if (attribute.isPresent() && attribute.get().isCollection())
			{
				// Merging the single item strips "" from its collection. A collection holding only
				// "" becomes an empty set, not null.
				canonicalItem.setField(attributeName,
						CompositionMergeHelper.mergeCollectionAttribute(Arrays.asList(canonicalItem), attribute.get()));
			}
		}

		return canonicalItem;
	}
}
