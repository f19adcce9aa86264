package com.calvitro.datahub.essentialdata.conversion;

import com.google.common.base.Preconditions;
import com.calvitro.kernel.api.HybrisId;
import com.calvitro.kernel.api.ManagedObject;
import com.calvitro.kernel.persistence.ValueTypeCreator;
import com.calvitro.kernel.persistence.conversion.ValueConverter;
import com.calvitro.kernel.typesystem.model.AbstractTypeSystemType;
import com.calvitro.kernel.typesystem.model.AtomicType;
import com.calvitro.kernel.typesystem.model.Attribute;
import com.calvitro.kernel.typesystem.model.ClassAttribute;
import com.calvitro.kernel.typesystem.model.CollectionAttribute;
import com.calvitro.kernel.typesystem.model.EnumerationType;
import com.calvitro.kernel.typesystem.model.MapAttribute;
import com.calvitro.kernel.typesystem.model.ValueType;
import com.calvitro.kernel.utils.CollectionFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.convert.ConversionService;
import org.springframework.core.convert.TypeDescriptor;

/**
 * Converter which handles the atomic types, enumeration types a long ID values
 */
public class DataHubValueConverter implements ValueConverter {

    /**
     * Tenant used for every HybrisId this converter builds or deserializes.
     */
    private static final String TENANT = "single";

    private ConversionService conversionService;

    private ValueTypeCreator valueTypeCreator;


    /**
     * Used only to build value type instances from converted member maps.
     */
    @Required
    public void setValueTypeCreator(final ValueTypeCreator valueTypeCreator) {

        this.valueTypeCreator = valueTypeCreator;
    }

    /**
     * <p>
     * Attempts to convert the incoming value back into a representation acceptable to a
     * {@link com.calvitro.kernel.persistence.PersistenceBackend} based on the attribute. This will occur for both
     * {@link com.calvitro.kernel.api.ManagedObject} and {@link ValueType} persistence attributes.
     * </p>
     * <p>
     * The value may also be a raw value coming from the end user application so the raw values will also need to be
     * converted to a suitable format for the {@link com.calvitro.kernel.persistence.PersistenceBackend}. Examples are
     * converting a {@link com.calvitro.kernel.api.HybrisId} to a Long id value.
     * </p>
     * <p>
     * Note that this is an atomic-type centric method so a Long ID attribute could have the ID value of another type,
     * or it could have the ID value presented directly
     * </p>
     *
     * @param descriptor the descriptor of the attribute for input value
     * @param value      may be any object, can be null
     * @return a value object suitable for persistence, including nulls, if applicable
     */
    @Override
    public Object convertRawValueToTarget(final Attribute descriptor, final Object value) {
        try {
            return internalConvert(descriptor, value);
        } catch (IllegalArgumentException ex) {
            // Rethrown unchanged so the message is not wrapped twice; any other exception is
            // wrapped as an IllegalArgumentException.
            throw ex;
        } catch (Exception ex) {
            // A null descriptor only shortens the message.
            throw new IllegalArgumentException(
                    "Unable to convert " + value + (descriptor == null ? "" : " for " + descriptor), ex);
        }
    }

    /**
     * Attempts to convert the incoming value back into a representation acceptable to a
     * {@link com.calvitro.kernel.persistence.PersistenceBackend} based on the type. This will occur for both
     * {@link com.calvitro.kernel.api.ManagedObject} and {@link ValueType} persistence attributes.
     *
     * The value may also be a raw value coming from the end user application so the raw values will also need to be
     * converted to a suitable format for the {@link com.calvitro.kernel.persistence.PersistenceBackend}. Examples are
     * converting a {@link com.calvitro.kernel.api.HybrisId} to a Long id value.
     *
     * Note that this is an atomic-type centric method so a Long ID attribute could have the ID value of another type,
     * or it could have the ID value presented directly
     *
     * @param type the {@link AbstractTypeSystemType} of input value
     * @param value may be any object, can be null
     * @return a value object suitable for persistence, including nulls, if applicable
     */
    @Override
    public Object convertRawValueToTarget(final AbstractTypeSystemType type, final Object value) {
        try {
            return internalConvert(type, value);
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalArgumentException("Unable to convert value " + type + ": " + value, ex);
        }
    }

    private Object internalConvert(final Attribute attribute, final Object value) {

        // Null input always yields null, before the attribute is checked, so a null primitive
        // attribute returns null here instead of failing in convertToAtomicType.
        if (value == null) {
            return null;
        }
        // Without an attribute the value is returned unconverted.
        if (attribute == null) {
            return value;
        }
        // Foreign keys are checked first and become a Long; String and Number input is accepted,
        // e.g. "42" gives 42L.
        if (attribute.isAnyForeignKey()) {
            return handleLongId(value);
        } else if (attribute.isAtomicType() || attribute.isProperty()) {
            return convertToAtomicType(attribute.getClazz(), value);
        } else if (attribute.isEnum()) {
            // Enum values are stored in their toString form.
            return value.toString();
        } else if (attribute.isValueType()) {
            // Always want to force the cast to be done here, we have proved that this is a value type
            @SuppressWarnings("unchecked") final Map<String, String> sourceMap = (Map<String, String>) value;
            // A value that is not a Map fails with ClassCastException, which the public converters
            // wrap as an IllegalArgumentException.
            return handleValueType((ValueType) attribute.getReferencedType(), sourceMap);
        } else if (attribute.isCollection()) {
            return handleCollection((CollectionAttribute) attribute, value);
        } else if (attribute.isMap()) {
            return handleMap((MapAttribute) attribute, value);
        } else {
            throw new IllegalArgumentException("Unsupported " + attribute.getFullClassName() + " : " + value);
        }
    }

    private Object internalConvert(final AbstractTypeSystemType type, final Object value) {

        if (value == null) {
            return null;
        }
        if (type == null) {
            return value;
        }
        // HybrisId types become a Long, the same way foreign keys do; getBackingClazz must not
        // return null.
        if (type.getBackingClazz().equals(HybrisId.class)) {
            return handleLongId(value);
        } else if (type instanceof AtomicType) {
            return convertToAtomicType(type.getClazz(), value);
        } else if (type instanceof EnumerationType) {
            return value.toString();
        } else if (type instanceof ValueType) {
            // Always want to force the cast to be done here, we have proved that this is a value type
            @SuppressWarnings("unchecked") final Map<String, String> sourceMap = (Map<String, String>) value;
            return handleValueType((ValueType) type, sourceMap);
        } else {
            throw new IllegalArgumentException("Unsupported " + type + " : " + value);
        }
    }

    private Object handleMap(final MapAttribute descriptor, final Object value) {
        Object result = value;
        // Only HybrisId keys or values are converted; otherwise the original map instance is
        // returned as is.
        final boolean convertKey = descriptor.getKeyReference().getBackingClazz().equals(HybrisId.class);
        final boolean convertValue = descriptor.getValueReference().getBackingClazz().equals(HybrisId.class);
        if (convertKey || convertValue) {
            // The result is a new HashMap, so source ordering is lost, and keys that convert to
            // equal ids keep the last value.
            final Map<Object, Object> convertedMap = new HashMap<Object, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                final Object key = convertKey ? handleHybrisId(entry.getKey()) : entry.getKey();
                final Object val = convertValue ? handleHybrisId(entry.getValue()) : entry.getValue();
                convertedMap.put(key, val);
            }
            result = convertedMap;
        }
        return result;
    }

    private Object handleCollection(final CollectionAttribute descriptor, final Object value) {
        // Set or list is chosen by the attribute; with a set, duplicate elements collapse.
        final Collection<Object> ret = CollectionFactory.createCollection(descriptor.isSet());
        final Collection<?> val =
                value instanceof String ? Arrays.asList(((String) value).split(",")) : (Collection<?>) value;
        final boolean isString = descriptor.getElementType().getBackingClazz().equals(String.class);
        final boolean isHybrisId = descriptor.getElementType().getBackingClazz().equals(HybrisId.class);

        for (final Object object : val) {
            // The HybrisId check comes before the String check, so an id element is never turned
            // into plain text.
            if (isHybrisId) {
                ret.add(handleHybrisId(object));
            } else if (isString) {
                ret.add(String.valueOf(object));
            } else {
                ret.add(object);
            }
        }
        return ret;
    }

    /**
     * Converts a value to an atomic type that the {@link ConversionService} can handle.
     *
     * @param type  the atomic type target.
     * @param value the raw value to be converted, can be null
     * @return an object that conforms to the type, including null objects
     */
    public Object convertToAtomicType(final Class<?> type, final Object value) {

        // Null is kept as null for object targets only.
        if (value == null) {
            // primitives cannot hold a null value
            if (type.isPrimitive()) {
                throw new IllegalStateException("Primitive should have value, null value instead");
            }
            return null;
        }

        if (isAssignable(value.getClass(), type)) {
            return value;
        }
        if (conversionService.canConvert(value.getClass(), type)) {
            // For array values the conversion target is the value's own array class, not the
            // requested type.
            final Class<?> targetType = value.getClass().isArray() ? value.getClass() : type;
            return conversionService.convert(value, TypeDescriptor.valueOf(value.getClass()),
                    TypeDescriptor.valueOf(targetType));
        }
        // Reached when the value is neither returned as is nor convertible by the conversion
        // service.
        throw new IllegalArgumentException(
                "Unsupported atomic type conversion from " + value.getClass() + " to " + type);
    }

    private Object handleValueType(final ValueType valueType, final Map<String, String> sourceMap) {

        // start with a map of raw data
        // convert back the attributes
        final Map<String, Object> targetMap = new HashMap<String, Object>();
        for (final Map.Entry<String, String> entry : sourceMap.entrySet()) {
            final ClassAttribute attribute = valueType.getAttribute(entry.getKey());
            // Every source key must name a member of the value type; an unknown key fails with
            // IllegalArgumentException naming typeCode.member.
            Preconditions.checkArgument(attribute != null, "ValueType member does not exist: %s.%s", valueType.getTypeCode(),
                    entry.getKey());
            // Each member is converted to its own class, so a null value for a primitive member
            // throws IllegalStateException.
            final Object value = convertToAtomicType(attribute.getClazz(), entry.getValue());
            targetMap.put(entry.getKey(), value);
        }
        return valueTypeCreator.constructValueType(valueType.getTypeCode(), targetMap);
    }

    private Object handleHybrisId(final Object value) {
        if (value instanceof HybrisId) {
            return value;
        } else if (value instanceof Map<?, ?>) {
            final Map<String, Object> map = (Map<String, Object>) value;
            // A map needs "typeCode" and "key" entries; a missing "key" throws
            // NullPointerException, which the public converters wrap.
            return new HybrisId(TENANT, (String) map.get("typeCode"), map.get("key").toString());
        } else if (value instanceof String) {
            return deserializeHybrisId((String) value);
        } else if (value instanceof ManagedObject) {
            final HybrisId id = ((ManagedObject) value).getId();
            // An object without an id has not been persisted yet and cannot be referenced.
            if (id == null) {
                throw new IllegalArgumentException(
                        "Unable to convert ManagedObject " + value + " as it is not persistent.");
            }

            return ((ManagedObject) value).getId();
        } else {
            throw new IllegalArgumentException("Unable to convert value " + value + " to a hybrisId");
        }
    }

    private Object handleLongId(final Object value) {
        if (value instanceof String) {
            // Long.valueOf throws NumberFormatException, itself an IllegalArgumentException, so
            // the public converters rethrow it unwrapped.
            return Long.valueOf((String) value);
        } else if (value instanceof Number) {
            // An id presented directly, e.g. 42 or 42L, gives 42L.
            return ((Number) value).longValue();
        } else {
            throw new IllegalArgumentException("Unable to convert value " + value + " to a Long");
        }
    }

    /**
     * Protected so subclasses can change how string ids are parsed; the tenant stays TENANT.
     */
    protected HybrisId deserializeHybrisId(final String serializedHybrisId) {
        return HybrisId.valueOf(serializedHybrisId, TENANT);
    }

    private boolean isAssignable(final Class<?> clazz, final Class<?> javaClass) {
        return clazz != null && javaClass != null && javaClass.isAssignableFrom(clazz);
    }

    /**
     * Must be set before convertToAtomicType reaches the conversion step.
     */
    @Required
    public void setConversionService(final ConversionService conversionService) {
        this.conversionService = conversionService;
    }
}
