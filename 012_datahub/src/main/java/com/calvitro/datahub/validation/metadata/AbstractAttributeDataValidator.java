package com.calvitro.datahub.validation.metadata;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.security.AttributeEncryptionStrategy;
import com.calvitro.datahub.validation.AbstractValidator;
import com.calvitro.datahub.validation.ValidationContext;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * An abstract validator for {@link com.calvitro.datahub.dto.metadata.AttributeData}
 *
 * @param <V>
 * 		type of object to validate.
 */
abstract class AbstractAttributeDataValidator<V> extends AbstractValidator<V>
{
	/**
	 * These public names and messages identify the failing property and its message in the
	 * failures that subclasses add to the context.
	 */
	public static final String RAW_ITEM_TYPE = "rawItemType";
	public static final String ITEM_TYPE = "itemType";
	public static final String NAME = "name";
	public static final String IS_LOCALIZABLE = "isLocalizable";
	public static final String IS_COLLECTION = "isCollection";
	public static final String IS_SECURED = "isSecured";
	public static final String INTEGRATION_KEY = "integrationKey";
	public static final String FIELD_REQUIRED_MSG = "Field is required.";
	public static final String ATTRIBUTE_WITH_THIS_NAME_ALREADY_EXISTS_MSG = "Attribute with this name already exists.";
	public static final String IS_ENABLED_MUST_BE_TRUE = "Attribute is marked as secure but Encryption Strategy is not enabled or configured correctly";
	public static final String UNKNOWN_TYPE = "<unknown type>";
	public static final String UNKNOWN_ATTRIBUTE = "<unknown attribute>";

	static final String RAW_ATTRIBUTE = "rawAttribute";
	static final String ATTRIBUTE_LOCALIZABLE_COLLECTION_INVALID_MSG = "Attribute/Property cannot be localizable and a collection.";
	static final String ATTRIBUTE_SECURED_COLLECTION_INVALID_MSG = "Attribute/Property cannot be secured and a collection.";
	static final String ATTRIBUTE_SECURED_LOCALIZABLE_INVALID_MSG = "Attribute/Property cannot be secured and a localizable.";
	private static final String PROPERTY_NOT_MATCHING_LOCALIZABLE = "Attribute %s of type %s doesn't not match localizable flag specified";
	private static final String PROPERTY_NOT_MATCHING_COLLECTION = "Attribute %s of type %s doesn't not match collection flag specified";
	private AttributeEncryptionStrategy encryptionStrategy;


	/**
	 * Returns false and adds a FATAL failure under fieldName when the value is null, empty or
	 * whitespace only, e.g. "  ". Callers use the result to skip checks that need the value.
	 */
	boolean validateNotBlank(final String field, final String fieldName, final ValidationContext ctx)
	{
		boolean noErrors = true;
		if (StringUtils.isBlank(field))
		{
			noErrors = false;
			ctx.addFailure(new ValidationFailure(fieldName, FIELD_REQUIRED_MSG, ValidationFailureType.FATAL));
		}
		return noErrors;
	}

	/**
	 * Each subclass decides which type family itemType must belong to, and records a failure in
	 * ctx when it does not.
	 */
	abstract void validateThatItemTypeIsDefined(String itemType, ValidationContext ctx);

	/**
	 * Fails only when the attribute is localizable or a collection while the given flag is
	 * explicitly false. A null flag never fails, and an attribute without the property never fails
	 * whatever the flag.
	 */
	void validateThatDataItemAttributeMatchesModelProperties(final ValidationContext ctx, final DataItemAttribute attr, final Boolean isLocalizable, final Boolean isCollection)
	{
		// isLocalizable
		if (attr.isLocalizable() && BooleanUtils.isFalse(isLocalizable))
		{
			final String msg = String.format(PROPERTY_NOT_MATCHING_LOCALIZABLE, attr.getPropertyName(), attr.getItemType());
			ctx.addFailure(new ValidationFailure(IS_LOCALIZABLE, msg, ValidationFailureType.FATAL));
		}

		if (attr.isCollection() && BooleanUtils.isFalse(isCollection))
		{
			final String msg = String.format(PROPERTY_NOT_MATCHING_COLLECTION, attr.getPropertyName(), attr.getItemType());
			ctx.addFailure(new ValidationFailure(IS_COLLECTION, msg, ValidationFailureType.FATAL));
		}
	}


	/**
	 * Always returns true. The outcome is recorded only as a failure in ctx, and the encryption
	 * strategy is consulted only when isSecured is true.
	 */
	boolean validateIsSecuredNotBlank(Boolean isSecured, final ValidationContext ctx){
		if (BooleanUtils.isTrue(isSecured) && !encryptionStrategy.isEnabled())
		{
			ctx.addFailure(new ValidationFailure(IS_SECURED, IS_ENABLED_MUST_BE_TRUE, ValidationFailureType.FATAL));
		}
		return true;
	}

	/**
	 * Null flags count as false, so only both flags explicitly true adds the failure.
	 */
	void validateThatLocalizableAndSecuredNotSet(Boolean isLocalizable, Boolean isSecured, final ValidationContext ctx){
		if (BooleanUtils.isTrue(isLocalizable) && BooleanUtils.isTrue(isSecured))
		{
			ctx.addFailure(new ValidationFailure(IS_SECURED, ATTRIBUTE_SECURED_LOCALIZABLE_INVALID_MSG, ValidationFailureType.FATAL));
		}
	}

	/**
	 * Null flags count as false, so only both flags explicitly true adds the failure.
	 */
	void validateThatCollectionAndSecuredNotSet(Boolean isCollection, Boolean isSecured, final ValidationContext ctx){
		if (BooleanUtils.isTrue(isCollection) && BooleanUtils.isTrue(isSecured))
		{
			ctx.addFailure(new ValidationFailure(IS_SECURED, ATTRIBUTE_SECURED_COLLECTION_INVALID_MSG, ValidationFailureType.FATAL));
		}
	}


	/**
	 * Retrieves the {@link DataItemAttribute} for the identified type and attribute, or {@code null} if not available.
	 * For use only for items not used by target systems.
	 *
	 * @param itemType
	 * 		the item type to find attribute for. Must not be {@code null}.
	 * @param attributeName
	 * 		the name of the attribute to retrieve. Must not be {@code null}.
	 * @return the {@link DataItemAttribute} for the given item type and attribute, or {@code null} if any of those cannot be
	 *         resolved.
	 */
	DataItemAttribute getDataItemAttribute(final String itemType, final String attributeName)
	{
		return getDataItemAttribute(itemType, attributeName, null);
	}

	/**
	 * Retrieves the {@link DataItemAttribute} for the identified type, target system name and attribute, or {@code null} if not
	 * available.
	 * <p/>
	 * If attribute is not correlated with any target system, then use method {@link #getDataItemAttribute(String, String)}.
	 *
	 * @param itemType
	 * 		the item type to find attribute for. Must not be {@code null}.
	 * @param attributeName
	 * 		the name of the attribute to retrieve. Must not be {@code null}.
	 * @param targetSystemName
	 * 		the target system name is used to find out appropriate target item type.
	 * @return the {@link DataItemAttribute} for the given item type and attribute, or {@code null} if any of those cannot be
	 *         resolved.
	 */
	DataItemAttribute getDataItemAttribute(final String itemType, final String attributeName, final String targetSystemName)
	{
		DataItemAttribute foundAttribute;

		// A target system name takes precedence. After that, raw types are tried before canonical
		// ones, so a name valid as a raw type is never looked up as canonical.
		if (targetSystemName != null)
		{
			// orNull turns an absent result into null, which is what callers test for.
			foundAttribute = TargetItem.getAttributeDefinition(itemType, attributeName, targetSystemName).orNull();
		}
		else if (RawItem.isValidType(itemType))
		{
			foundAttribute = RawItem.getAttributeDefinition(itemType, attributeName).orNull();
		}
		else
		{
			foundAttribute = CanonicalItem.getAttributeDefinition(itemType, attributeName).orNull();
		}

		return foundAttribute;
	}

	/**
	 * Builds a string representation of a type and attribute.
	 * <p/>
	 * Uses {@link #UNKNOWN_TYPE} and {@link #UNKNOWN_ATTRIBUTE} if either is not specified as a parameter.
	 *
	 * @param itemType
	 * 		the item type or null
	 * @param attributeName
	 * 		attribute name or null
	 * @return the formatting string, will contain a formatted string no matter what the type and attribute are.
	 */
	protected String buildTypeWithAttributeProperty(final String itemType, final String attributeName)
	{
		// Either part may be null, e.g. (null, "code") gives "<unknown type>.code" and ("Product",
		// null) gives "Product.<unknown attribute>".
		final String type = itemType != null ? itemType : UNKNOWN_TYPE;
		final String attr = attributeName != null ? attributeName : UNKNOWN_ATTRIBUTE;
		return type + "." + attr;
	}


	/**
	 * Null flags count as false, so only both flags explicitly true adds the failure.
	 */
	void validateCollectionAndLocalizableNotSet(Boolean isLocalizable, Boolean isCollection, final ValidationContext ctx){
		if (BooleanUtils.isTrue(isCollection) && BooleanUtils.isTrue(isLocalizable))
		{
			ctx.addFailure(new ValidationFailure(IS_LOCALIZABLE, ATTRIBUTE_LOCALIZABLE_COLLECTION_INVALID_MSG, ValidationFailureType.FATAL));
		}
	}

	/**
	 * Must be injected before validation, since it is read whenever a secured flag is true.
	 */
	@Required
	public void setEncryptionStrategy(AttributeEncryptionStrategy encryptionStrategy)
	{
		this.encryptionStrategy = encryptionStrategy;
	}
}
