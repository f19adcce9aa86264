package com.calvitro.datahub.facade.metadata;

import com.calvitro.datahub.dto.metadata.AttributeData;
import com.calvitro.datahub.dto.metadata.ItemTypeData;
import com.calvitro.datahub.validation.ValidationException;

import java.util.Collection;
import java.util.List;

/**
 * Abstract facade service for managing item meta data
 */
public interface ItemClassFacade<T extends AttributeData, V extends ItemTypeData>
{
	/**
	 * create attribute meta data
	 *
	 * @param att
	 */
	T createAttribute(T att) throws ValidationException;

	/**
	 * Returns an attribute which belongs to the item type with given code and has given name
	 *
	 * @param itemTypeCode the code of the item type to which attribute should belong to
	 * @param attributeName the name of the attribute
	 * @return found attribute; null is returned if attribute not found
	 * @exception com.calvitro.datahub.validation.ValidationException if <code>itemTypeCode</code> and <code>attributeName</code> are not valid
	 */
	T getAttribute(String itemTypeCode, String attributeName) throws ValidationException;

	/**
	 * Gets a collection of attributes defined for specified item
	 *
	 * @param itemCode
	 *        item code
	 *
	 * @return a collection of selected attributes
	 */
	Collection<T> getAttributes(String itemCode) throws ValidationException;

	/**
	 * Updates an attribute
	 *
	 * @param att the attribute description
	 *
	 * @return saved attribute meta data
	 */
	T updateAttribute(final T att);

	/**
	 * reads all item types
	 */
	List<V> getItemTypes();

	/**
	 * create item meta data
	 */
	V createItemMetadata(V item) throws ValidationException;

}
