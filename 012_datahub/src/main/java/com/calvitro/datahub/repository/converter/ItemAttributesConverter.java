package com.calvitro.datahub.repository.converter;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.TypeAttributeDefinitions;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Maps item fields to and from entity properties keyed "<type>_<attribute>". Secured values are
 * stored encrypted via toString() and returned decrypted.
 */
public class ItemAttributesConverter {

	private AttributeEncryptionStrategy cipher;
	
	/**
	 * Converts RawItem, CanonicalItem or TargetItem <code>attributes</code> to JPA Entity attributes.
	 * @param meta ItemType meta data containing property model definitions
	 * @param attributes RawItem, CanonicalItem or TargetItem attributes
	 * @return JPA Entity attributes or same object as provided if the map is empty
	 */
	public Map<String, Object> convertToEntityAttributes(final TypeAttributeDefinitions meta, final Map<String,?> attributes) {
		// A null or empty map is returned as the same instance, so callers can receive null.
		return MapUtils.isEmpty(attributes) ? (Map) attributes : 
			convertNotEmptyAttributesToEntityAttributes(meta, attributes);
	}
	
	private Map<String, Object> convertNotEmptyAttributesToEntityAttributes(final TypeAttributeDefinitions meta, final Map<String,?> attributes)
	{
		final Map<String, Object> convertedMap = new HashMap(attributes.size());
		for (final Map.Entry<String, ?> attribute : attributes.entrySet())
		{
			final DataItemAttribute attrDef = meta.getAttribute(attribute.getKey());
			// Fields with no definition for the type are dropped on write.
			if(attrDef!=null){
				convertedMap.put(getEntityAttributeName(meta.getItemType(), attribute), getEntityAttributeValue(attribute, attrDef));
			}
		}
		return convertedMap;
	}
	
	protected String getEntityAttributeName(final String typeName, final Map.Entry<String, ?> attribute){
		// For example, type "Product" and key "code" give "Product_code".
		return typeName + '_' + attribute.getKey();
	}
	
	protected Object getEntityAttributeValue(final Map.Entry<String, ?> attribute, final DataItemAttribute attrDef){
		try
		{
			final Object attrValue = attribute.getValue(); 
			// Null values are stored as null and never encrypted.
			return ( attrValue != null && attrDef.isSecured() ) ? cipher.encrypt(attrValue.toString()): attrValue;
		}
		catch (final Exception e)
		{
			throw new ConversionException("Could not convert attribute " + attrDef + " due to encryption failure", e);
		}
						
	}
	
	protected String getItemAttributeName(final String typeName, final Map.Entry<String, Object> attribute){
		// This reverses the naming above without checking the prefix. "Product_code" with type
		// "Product" gives "code", and a key shorter than the prefix gives "".
		return StringUtils.substring(attribute.getKey(), typeName.length() + 1);
	}

	/**
	 * Converts JPA Entity <code>attributes</code> to RawItem, CanonicalItem or TargetItem attributes.
	 * @param meta ItemType meta data containing property model definitions
	 * @param attributes JPA Entity attributes
	 * @return RawItem, CanonicalItem or TargetItem attributes or same object as provided if the map is empty
	 */
	public Map<String, Object> convertFromEntityAttributes(final TypeAttributeDefinitions meta, final Map<String, Object> attributes)
	{
		return ( attributes != null && !attributes.isEmpty() ) ? 
					convertFromNotNullEntityAttributes(meta, attributes) : attributes;
	}
	
	private Map<String, Object> convertFromNotNullEntityAttributes(final TypeAttributeDefinitions meta, final Map<String, Object> attributes){
		final Map<String, Object> conv = new HashMap(attributes.size());
		for (final Map.Entry<String, Object> entry : attributes.entrySet())
		{
			final String name = getItemAttributeName(meta.getItemType(), entry);
			final DataItemAttribute adef = meta.getAttribute(name);
			conv.put(name, getItemAttributeValue(adef, entry));
		}
		return conv;
	}
	
	protected Object getItemAttributeValue(final DataItemAttribute adef, final Map.Entry<String, Object> entry){
		// On read, a key with no definition is kept but its value becomes null, whereas on write
		// it is dropped entirely.
		return (entry.getValue() != null && adef != null) ? 
				notNullItemAttrValue(adef, entry) : null;
	}

	private Object notNullItemAttrValue(final DataItemAttribute adef, final Map.Entry<String, Object> entry) {
		try
		{
			return adef.isSecured() ? cipher.decrypt(entry.getValue().toString()) : entry.getValue(); 
		}
		catch (final Exception e)
		{
			throw new ConversionException("Could not convert raw item due to encryption failure", e);
		}
	}
	
	@Required
	public void setCipher(final AttributeEncryptionStrategy cipher)
	{
		this.cipher = cipher;
	}
}
