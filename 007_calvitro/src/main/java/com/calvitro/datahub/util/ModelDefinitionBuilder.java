package com.calvitro.datahub.util;

import com.calvitro.datahub.api.JavaBeanGenerator;
import com.calvitro.datahub.domain.AttributeDefinition;
import com.calvitro.datahub.model.BaseDataItemAttribute;
import com.calvitro.datahub.model.DataItemAttribute;

/**
 * Builds out the base model definition aspects of a {@link com.calvitro.datahub.domain.AttributeDefinition} and a
 * generated model
 * @param <T> a type implementing {@link com.calvitro.datahub.domain.AttributeDefinition}
 */
@SuppressWarnings("unchecked")
public abstract class ModelDefinitionBuilder<T extends AttributeDefinition, BUILDER extends ModelDefinitionBuilder> {
	final T attribute;
	Class<?> attributeType;
	String itemType;

	/**
	 * Instantiates a new instance
	 *
	 * @param attributeClass Class of the attribute to build
	 * @param attributeName name of the attribute
	 */
	public ModelDefinitionBuilder(final Class<T> attributeClass, final String attributeName) {
		super();
		// Every flag starts false and the type starts as String, so a builder with no modifiers
		// yields a plain, unsecured, non-collection, non-localized String attribute.
		this.attribute = JavaBeanGenerator.create(attributeClass);
		this.attribute.setAttributeName(attributeName);
		this.attribute.setSecured(false);
		this.attribute.setCollection(false);
		this.attribute.setLocalizable(false);
		this.attributeType = String.class;
	}

	/**
	 * Marks the attribute as 'secured'
	 *
	 * @return this, for chaining
	 */
	public BUILDER secured() {
		this.attribute.setSecured(true);
		// Unchecked cast. It holds only while each subclass passes its own type as BUILDER.
		return (BUILDER) this;
	}


	/**
	 * Marks the attribute as 'localizable'
	 *
	 * @return this, for chaining
	 */
	public BUILDER localizable()	{
		return localizable(true);
	}

	/**
	 * Mark the current attribute as {@link AttributeDefinition#isCollection() a collection attribute}
	 */
	public BUILDER collection() {
		return collection(true);
	}

	/**
	 * Marks the attribute as a collection attribute, or not, depending upon the argument
	 * @param collection if true the attribute is marked as a collection attribute, and otherwise will not
	 * @return this, for chaining
	 */
	public BUILDER collection(final boolean collection)    {
		this.attribute.setCollection(collection);
		return (BUILDER) this;
	}

	/**
	 * Marks the attribute as localizable, or not, depending upon the argument
	 * @param localizable whether the attribute should be marked as localizable.  If true, it is localizable
	 * @return this, for chaining
	 */
	public BUILDER localizable(final boolean localizable) {
		this.attribute.setLocalizable(localizable);
		return (BUILDER) this;
	}

	/**
	 * Sets the class type of the attribute value.  Currently, only {@link String} is supported
	 *
	 * @param clazz an item type Class
	 * @return this, for chaining
	 */
	public BUILDER withAttributeType(final Class<?> clazz) {
		// Any other class, including null, is rejected with IllegalArgumentException.
		if (clazz != String.class) {
			throw new IllegalArgumentException("String is the only supported attribute type currently");
		}

		this.attributeType = clazz;
		return (BUILDER) this;
	}

	/**
	 * Sets the item type for the attributes' item
	 *
	 * @param itemType an item type
	 * @return this, for chaining
	 */
	public BUILDER forItemType(final String itemType) {
		// Stays null until set, and is passed unchanged to buildDataItemAttribute.
		this.itemType = itemType;
		return (BUILDER) this;
	}

	/**
	 * Builds a {@link DataItemAttribute DataItemAttribute} from the current state of this builder
	 * without registering it with any services
 	 *
	 * @return a new DataItemAttribute
	 */
	DataItemAttribute buildDataItemAttribute() {
		 // Creates a new attribute from the current flags on each call. No services are consulted.
		 return new BaseDataItemAttribute(attribute.isLocalizable(), attributeType, attribute.getAttributeName(),
				attribute.isSecured(), itemType, attribute.isCollection());
	}
}
