package com.calvitro.datahub.sappricing.composition;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.service.DataItemService;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

/**
 * Composition Rule handler.
 */
public class DeleteCompositionHandler implements CompositionRuleHandler
{
	private static final String _TYPECODE = "_TYPECODE";

	private String canonicalAttribute;
	private String canonicalItem;

	protected DataItemService dataItemService;
	private int order;
	private String rawAttribute;
	protected String rawItem;
	protected Class<? extends com.calvitro.datahub.domain.RawItem> rawItemClass;

	@Override
	@SuppressWarnings("boxing")
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg, final T canonicalItem)
	{
		final DataItemAttribute rawField = this.dataItemService.getDataItemAttribute(this.rawItem, this.rawAttribute);
		final DataItemAttribute canonicalField = this.dataItemService.getDataItemAttribute(this.canonicalItem, this.canonicalAttribute);

		boolean isEmptyValue = true;

		@SuppressWarnings("unchecked")
		final Set<String> values = canonicalField.isCollection() ? new HashSet<>() : null;

		if ( values != null )
		{
			// The set starts with an empty string, so a collection attribute always receives at
			// least "" even when every raw value is null or empty.
			values.add("");
		}

		for (final RawItem rawItem : cg.getItems())
		{
			// The raw attribute must hold a String; any other type fails this cast.
			final String value = (String) rawField.getValue(rawItem);

			if ( value != null && !value.isEmpty() )
			{
				// If the value should be added to a Set of values, do so
				if ( values != null )
				{
					values.add(value);
				}
				// Set the single value in the single attribute
				else
				{
					// Each non-empty raw value overwrites the previous one, so the last one in the
					// group's item order is kept.
					canonicalField.setValue(canonicalItem, value);
					isEmptyValue = false;
				}
			}
		}

		// Set the values in the set attribute
		if ( values != null )
		{
			canonicalField.setValue(canonicalItem, values);
		}
		else if ( isEmptyValue )
		{
			// A single-valued attribute with no non-empty raw value is set to "" rather than left
			// untouched.
			canonicalField.setValue(canonicalItem, "");
		}

		return canonicalItem;
	}

	@Override
	public int getOrder()
	{
		return this.order;
	}

	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition cad)
	{
		// The raw item type, canonical attribute name and canonical item type must all match, so
		// their setters must run before this.
		if ( !this.rawItem.equals(cad.getRawItemType()) )
		{
			return false;
		}

		final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();

		if ( !this.canonicalAttribute.equals(camd.getAttributeName()) )
		{
			return false;
		}

		if ( !this.canonicalItem.equals(camd.getCanonicalItemMetadata().getItemType()) )
		{
			return false;
		}

		return true;
	}

	@Required
	public void setCanonicalAttribute(final String canonicalAttribute)
	{
		this.canonicalAttribute = canonicalAttribute;
	}

	/**
	 * The canonical item type is the class's _TYPECODE value, a static String field that must be
	 * declared directly on that class; the simple-name check runs only with assertions enabled.
	 */
	@Required
	public void setCanonicalItemClass(final String canonicalItemClassString) throws ClassNotFoundException, NoSuchFieldException, SecurityException,
			IllegalArgumentException, IllegalAccessException
	{
		// Create a Class which is subclass of CanonicalItem from the passed String
		final Class<?> clazz = Class.forName(canonicalItemClassString);
		// Throws ClassCastException if the class is not a CanonicalItem.
		final Class<? extends com.calvitro.datahub.domain.CanonicalItem> canonicalItemClass = clazz
				.asSubclass(com.calvitro.datahub.domain.CanonicalItem.class);

		// Get the static field _TYPECODE
		final Field typeCodeField = canonicalItemClass.getDeclaredField(_TYPECODE);

		// Get its value for the canonicalItemClass
		this.canonicalItem = String.class.cast(typeCodeField.get(null));

		// Assert that _TYPECODE's value and the canonicalItemClass simple name are the same
		assert canonicalItemClass.getSimpleName().equals(this.canonicalItem);
	}

	@Required
	public void setDataItemService(final DataItemService dataItemService)
	{
		this.dataItemService = dataItemService;
	}

	@Required
	public void setOrder(final int order)
	{
		this.order = order;
	}

	@Required
	public void setRawAttribute(final String rawAttribute)
	{
		this.rawAttribute = rawAttribute;
	}

	/**
	 * Unlike the canonical side, the raw item type is the class's simple name; _TYPECODE is read
	 * only for the assertion, which runs only with assertions enabled.
	 */
	@Required
	public void setRawItemClass(final String rawItemClassString) throws ClassNotFoundException, NoSuchFieldException, SecurityException,
			IllegalArgumentException, IllegalAccessException
	{
		// Create a Class which is subclass of RawItem from the passed String
		final Class<?> clazz = Class.forName(rawItemClassString);
		this.rawItemClass = clazz.asSubclass(com.calvitro.datahub.domain.RawItem.class);

		// Get the static field _TYPECODE
		final Field typeCodeField = this.rawItemClass.getDeclaredField(_TYPECODE);

		// Get its value for the rawItemClass
		final String rawItemTypeCode = String.class.cast(typeCodeField.get(null));

		// Assign rawItemClass's simple name as this.rawItem
		this.rawItem = this.rawItemClass.getSimpleName();

		// Assert that _TYPECODE's value and the rawItemClass's simple name are the same
		assert this.rawItem.equals(rawItemTypeCode);
	}
}
