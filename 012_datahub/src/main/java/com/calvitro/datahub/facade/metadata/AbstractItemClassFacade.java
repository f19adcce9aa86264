/*
 * Shared base for the metadata facades: getAttribute and getAttributes check their arguments and
 * the owning item type, then hand off to abstract lookup hooks that each subclass fills for its
 * own item kind. createAttribute forwards straight to createNewAttribute, so any checks on
 * creation belong to the subclass. Methods without their own annotation use the class-level
 * transaction setting, under which a ValidationException does not by itself cause a rollback.
 */
package com.calvitro.datahub.facade.metadata;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.dto.metadata.AttributeData;
import com.calvitro.datahub.dto.metadata.ItemTypeData;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.validation.ValidationException;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Base implementation for Metadata facade Adds validation
 *
 * @param <T> Canonical, Target or Raw Attribute Data
 * @param <V> Canonical, Target or Raw Item Type Data
 */
@Transactional(noRollbackFor = ValidationException.class)
public abstract class AbstractItemClassFacade<T extends AttributeData, V extends ItemTypeData> implements
		ItemClassFacade<T, V>
{
	/**
	 * Subclasses use this for convertAll over lists of models; it is injected through
	 * setConverters.
	 */
	Converters converters;
	Class<? extends BaseDataItem> baseClazz;

	@Override
	public T createAttribute(final T attributeData) throws ValidationException
	{
		return createNewAttribute(attributeData);
	}

	@Override
	@Transactional(readOnly = true)
	public T getAttribute(final String itemType, final String attributeName) throws ValidationException
	{
		// The name is checked first, so when both are null the caller sees the name message; both
		// checks throw IllegalArgumentException, not ValidationException.
		Preconditions.checkArgument(attributeName != null, "Attribute's name cannot be null");
		Preconditions.checkArgument(itemType != null, "Attribute's type cannot be null");
		validateParentType(itemType);
		return findAttribute(itemType, attributeName);
	}

	@Override
	@Transactional(readOnly = true)
	public Collection<T> getAttributes(final String itemType) throws ValidationException
	{
		Preconditions.checkArgument(itemType != null, "Type cannot be null");
		validateParentType(itemType);
		return findAttributes(itemType);
	}

	protected abstract void validateParentType(String itemType) throws ValidationException;

	protected abstract T createNewAttribute(T attributeData) throws ValidationException;

	abstract protected T findAttribute(String itemType, String attributeName);

	abstract protected Collection<T> findAttributes(String itemType);

	@Required
	public void setConverters(final Converters converters)
	{
		this.converters = converters;
	}
}
