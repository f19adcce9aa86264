package com.calvitro.datahub.service.spel.impl;

import com.google.common.base.Optional;
import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.model.DataItemAttribute;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.expression.AccessException;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.PropertyAccessor;
import org.springframework.expression.TypedValue;

/**
 * Property accessor for {@link BaseDataItem} object based on the attribute definitions ({@link DataItemAttribute}) of the item.
 * A property can be read when the item has an attribute definition with the requested name.
 * The implementation is supporting for read operations only.
 */
class BaseDataItemPropertyAccessor implements PropertyAccessor
{
    private static final Logger logger = LoggerFactory.getLogger(BaseDataItemPropertyAccessor.class);

    //This PropertyAccessor supports only BaseDataItem as target class for data access
    private static final Class[] TARGET_CLASSES = {BaseDataItem.class};

    /**
     * Restricts this accessor to BaseDataItem targets and their subclasses, so SpEL does not ask
     * it about other objects.
     */
    @Override
    public Class[] getSpecificTargetClasses()
    {
        return TARGET_CLASSES;
    }

    /**
     * This accessor is used only for resolving/checking access to an structured object reference in spel expression such ${proeprty.objRef.attrName}.
     * It should return true in conditions there is any attribute of {@code structureObj} which name is identical with an provided {@code name}.
     * Otherwise, should return false.
     */
    @Override
    public boolean canRead(final EvaluationContext context, final Object structuredObj, final String name) throws AccessException
    {
        return validateAttribute(structuredObj, name);
    }

    /**
     * Verifies if defined name is identified as attribute name by one of {@link DataItemAttribute} entry defined for the {@link BaseDataItem} object.
     * @param structureObj is the {@link BaseDataItem} object for which attribute is looked for
     * @param name an attribute name : {@link BaseDataItem}
     * @return true when the object is a {@link BaseDataItem} and has an attribute definition named {@code name}. Otherwise, returns false.
     */
    private boolean validateAttribute(final Object structureObj, final String name)
    {
        // A non-item target reports false, so SpEL can fall back to its other accessors.
        if (!(structureObj instanceof BaseDataItem))
        {
            return false;
        }
        final BaseDataItem dataItem = (BaseDataItem) structureObj;
        final Optional<DataItemAttribute> dataItemAttribute = dataItem.getAttributeDefinition(name);
        return dataItemAttribute.isPresent();
    }

    @Override
    public TypedValue read(final EvaluationContext context, final Object target, final String name)
            throws AccessException
    {
        // Assumes canRead returned true for this target; any failure, including a failed cast or
        // field read, is rethrown as AccessException.
        try
        {
            final BaseDataItem item = (BaseDataItem) target;
            final Object value = item.getField(name);
            return new TypedValue(value);
        }
        catch (final Exception e)
        {
            throw new AccessException("Failed to read property '" + name + "' on object " + target, e);
        }
    }

    /**
     * Writing is never supported: both write methods throw instead of returning false.
     */
    @Override
    public boolean canWrite(final EvaluationContext context, final Object target, final String name) throws AccessException
    {
        throw new UnsupportedOperationException("Should not be called on an DataItemReflectivePropertyAccessor");
    }

    @Override
    public void write(final EvaluationContext context, final Object target, final String name, final Object newValue)
            throws AccessException
    {
        throw new UnsupportedOperationException("Should not be called on an DataItemReflectivePropertyAccessor");
    }
}
