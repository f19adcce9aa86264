package com.calvitro.datahub.validation;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs nested validators against the property value from a passed object. The property to be validated must be provided
 * in a java bean format. Inherits the fieldName and any other configuration desired from {@link PropertyValidator}.
 */
public class JavaBeanPropertyValidator extends PropertyValidator {

    private static final Logger log = LoggerFactory.getLogger(JavaBeanPropertyValidator.class);

    private static final String DEFAULT_MESSAGE = "Bean property does not exist";

    /**
     * @param property the property name associated with the failure
     */
    public JavaBeanPropertyValidator(final String property) {
        super(property, DEFAULT_MESSAGE);
    }

    /**
     * Uses reflection to retrieve the property value to be validated based upon the fieldName. If the property can not be
     * found or executed successfully, then an error is logged and the validation fails.
     *
     * @param obj the object containing the property
     * @throws ValidationException if property does not exist or nested validators fail
     */
    @Override
    public void validate(final Object obj) throws ValidationException {
        final Object value = readPropertyValue(obj);
        // Nested validators receive the property value, which may be null, rather than the bean.
        runThroughNestedValidators(value);
    }

    /**
     * Read the passed object <code>obj</code>'s property using reflection and the propertyName. Any errors will be logged
     * as this means the JavaBeanPropertyValidator has not been correctly set up in Spring.
     *
     * @param obj object containing the property
     * @return object's property value or <code>null</code> if property cannot be read
     * @throws ValidationException on failure to read the property
     */
    private Object readPropertyValue(final Object obj) throws ValidationException {
        try {
            // BeanUtils.getProperty returns the value converted to a String, so nested validators
            // see text, not the original type.
            return BeanUtils.getProperty(obj, getPropertyName());
        } catch (final Exception ex) {
            // Any read error, including a null bean or an unknown property name, is reported as a
            // configuration problem before failing.
            log.error("Invalid JavaBeanPropertyValidator Spring bean configuration. Property '{}' does not exist in {}",
                    getPropertyName(), obj == null ? null : obj.getClass().getName());
            fail();
        }

        // Never reached, because the try returns and fail() always throws. Java requires it
        // because it cannot tell that fail() never returns.
        return null;
    }
}
