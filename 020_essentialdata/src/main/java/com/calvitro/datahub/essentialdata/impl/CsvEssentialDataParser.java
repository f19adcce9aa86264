/*
 * Turns one CSV resource into a list of value maps, one per data record, for the type named by the
 * type code. parseResource opens the stream, and deserializeEntity resolves the type and reads the
 * header row and then each record. For each column, getAttribute resolves the header to a declared
 * attribute, or to a dynamic one when the type is property aware. String cells may then be
 * replaced by an empty string, following the mcsv directives or the configured setting. The
 * ValueConverter turns each cell into its target value, and any entry under the internal
 * value-type key is converted last.
 */
package com.calvitro.datahub.essentialdata.impl;

import com.csvreader.CsvReader;
import com.calvitro.datahub.essentialdata.EssentialDataParser;
import com.calvitro.datahub.essentialdata.InitialDataLoadingException;
import com.calvitro.kernel.api.exceptions.TypeCodeNotFoundException;
import com.calvitro.kernel.persistence.conversion.ValueConverter;
import com.calvitro.kernel.persistence.exporting.SerializationException;
import com.calvitro.kernel.persistence.metadata.MetadataProvider;
import com.calvitro.kernel.typesystem.TypeSystem;
import com.calvitro.kernel.typesystem.model.Attribute;
import com.calvitro.kernel.typesystem.model.DynamicAttribute;
import com.calvitro.kernel.typesystem.model.ManagedObjectType;
import com.calvitro.kernel.typesystem.model.ValueType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * CSV implementation to provide parsing of essential data.
 */
public class CsvEssentialDataParser implements EssentialDataParser
{

    /**
     * Reserved row key: its value maps attribute names to maps of members, which
     * deserializeValueTypes converts into value-type objects before removing the key.
     */
    private static final String VALUE_TYPES_INTERNAL_MAP = "!valueTypesMap!";
    private ValueConverter valueConverter;
    private MetadataProvider metadataProvider;
    private TypeSystem typeSystem;
    /**
     * Used only when the mcsv file declares no emptyString directive; when true, emptyStringValue
     * must be non-null.
     */
    private boolean emptyStringActive;
    private String emptyStringValue;

    /**
     * The constructor of this parser - all parameter are just passed to delegates 
     * @param metadataProvider metadataProvider to find out metadata for a specified property for a type
     * @param typeSystem typesystem to find out metadata for a specified type
     * @param valueConverter ValueConverter to be used to convert values from raw values
     * @param emptyStringActive is empty string customization active
     * @param emptyStringValue the empty string value customization
     */
    public CsvEssentialDataParser(final ValueConverter valueConverter, final MetadataProvider metadataProvider,
                                  final TypeSystem typeSystem, final boolean emptyStringActive, final String emptyStringValue)
    {
        this.valueConverter = valueConverter;
        this.metadataProvider = metadataProvider;
        this.typeSystem = typeSystem;
        this.emptyStringActive = emptyStringActive;
        this.emptyStringValue = emptyStringValue;
    }

    @Override
    public List<Map<String, Object>> parseResource(final String typeCode, Map<String, String> directives, final Resource resource)
    {
        // The stream is closed only after deserializeEntity has read every record into memory, so
        // the returned list does not depend on it.
        try (final InputStream inputStream = resource.getInputStream())
        {

            return deserializeEntity(typeCode, inputStream, directives);
        }
        catch (final IOException e)
        {
            // Reports IOExceptions from opening or closing the stream; read errors are wrapped
            // inside deserializeEntity.
            throw new InitialDataLoadingException("IOException caught while reading the file " + resource.getFilename(), e);
        }

    }

    private List<Map<String, Object>> deserializeEntity(final String typeCode, final InputStream inputStream, Map<String, String> directives) throws IOException
    {
        final ManagedObjectType managedObject;
        try
        {
            // The type is resolved before any reading, so an unknown type code fails without
            // touching the stream.
            managedObject = typeSystem.getManagedObjectType(typeCode);
        }
        catch (final TypeCodeNotFoundException e)
        {
            throw new SerializationException("Cannot deserialize for type " + typeCode + " as type is unknown", e);
        }


        final List<Map<String, Object>> dataRows = new ArrayList<>();
        // The content is always decoded as UTF-8, whatever encoding the resource declares.
        final CsvReader reader = new CsvReader(inputStream, Charset.forName("UTF-8"));
        try
        {

            // The first row supplies the column names, which double as attribute names;
            // readHeaders returns false when the input is empty.
            final boolean hasHeaders = reader.readHeaders();

            if (!hasHeaders)
            {
                throw new SerializationException("You must provide a header in csv file");
            }

            while (reader.readRecord())
            {
                final Map<String, Object> singleLine = deserializeSingleCsvLine(managedObject, reader, directives);
                dataRows.add(singleLine);
            }
        }
        catch (final IOException ex)
        {
            throw new InitialDataLoadingException("I/O Exception while creating cvs reader: ", ex);
        }
        catch (final Exception e)
        {
            throw new SerializationException("headers " + Arrays.toString(reader.getHeaders())
                                             + " line [" + (reader.getCurrentRecord() + 2) + "] content [" + reader.getRawRecord()
                                             + "]\nCaused by: " + e.getMessage(), e);
        }
        finally
        {
            // Closing in finally releases the reader whether parsing succeeded or threw.
            reader.close();
        }
        return dataRows;
    }

    private Map<String, Object> deserializeSingleCsvLine(final ManagedObjectType managedObject, final CsvReader reader, final Map<String, String> directives) throws IOException
    {
        final Map<String, Object> values = new HashMap<>();
        // Every header column is processed, so a column with no matching attribute fails the whole
        // file unless the type is property aware.
        for (final String columnHeader : reader.getHeaders())
        {
            deserializeSimpleAttribute(managedObject, reader, values, columnHeader, directives);
        }
        // Runs after all columns are read, so all members of a value type are present before
        // conversion.
        deserializeValueTypes(managedObject.getTypeCode(), values);

        return values;
    }


    private void deserializeSimpleAttribute(final ManagedObjectType managedObject, final CsvReader reader, final Map<String, Object> values, final String columnHeader, Map<String, String> directives) throws IOException
    {
        final Attribute attribute = getAttribute(managedObject, columnHeader);
        // A plain column header carries no locale, so localized attributes cannot be loaded from
        // it.
        if (attribute.getModifierInfo().isLocalized())
        {
            throw new SerializationException("You must specify a locale for localized attribute " + attribute);
        }

        String value = reader.get(columnHeader);

        // An empty cell leaves the key absent rather than mapping it to null. An empty string can
        // only be produced through the placeholder mapping below.
        if (!value.isEmpty())
        {
            // Example: with the directive emptyString=<EMPTY>, a String cell holding "<EMPTY>"
            // reaches the converter as "". Non-string attributes never go through this mapping.
            value = isStringValue(attribute) ? customizeEmptyStringValue(value, directives) : value;

            final Object deserializedValue = convert(attribute, value);
            values.put(columnHeader, deserializedValue);
        }

    }

    @SuppressWarnings(value = "unchecked")
    private void deserializeValueTypes(final String typeCode, final Map<String, Object> values)
    {
        if (values.containsKey(VALUE_TYPES_INTERNAL_MAP))
        {
            final Map<String, Map<String, Object>> valueTypesInternalMap = ((Map<String, Map<String, Object>>) values.get(VALUE_TYPES_INTERNAL_MAP));
            for (final Map.Entry<String, Map<String, Object>> stringMapEntry : valueTypesInternalMap.entrySet())
            {
                final Map<String, Object> valueTypeMembers = stringMapEntry.getValue();
                // Each entry key must name a declared attribute whose referenced type is a
                // ValueType; otherwise the cast fails.
                final Attribute attribute = typeSystem.getManagedObjectType(typeCode).getAttribute(stringMapEntry.getKey());
                final ValueType valueType = (ValueType) attribute.getReferencedType();
                final Object valueTypeValue = convert(valueType, valueTypeMembers);
                values.put(stringMapEntry.getKey(), valueTypeValue);
            }
            // The key is removed so callers see only attribute entries.
            values.remove(VALUE_TYPES_INTERNAL_MAP);
        }

    }

    private Object convert(final Attribute typeOfValue, final String value)
    {
        return this.valueConverter.convertRawValueToTarget(typeOfValue, value);
    }

    private Object convert(final ValueType valueType, final Map<String, Object> sourceMap)
    {
        return this.valueConverter.convertRawValueToTarget(valueType, sourceMap);
    }


    private Attribute getAttribute(final ManagedObjectType managedObjectType, final String attributeName)
    {
        // Declared attributes take precedence over property metadata for the same name.
        Attribute attribute = managedObjectType.getAttribute(attributeName);
        if (attribute == null)
        {
            if (!managedObjectType.isPropertyAware())
            {
                throw new SerializationException("Unknown attribute " + attributeName);
            }
            final MetadataProvider.MetadataDefinition metadataDefinition = this.metadataProvider.getMetadataDefinition(managedObjectType.getTypeCode(), attributeName);
            if (metadataDefinition == null)
            {
                // With no metadata, the property is treated as a non-localized String, so its cell
                // goes through the empty-string mapping.
                attribute = new DynamicAttribute(attributeName, false, String.class);
            }
            else
            {
                // Metadata can mark the property as localized, and deserializeSimpleAttribute then
                // rejects its column.
                attribute = new DynamicAttribute(attributeName, metadataDefinition.isLocalized(), metadataDefinition.getPropertyType());
            }
        }
        return attribute;
    }

    private boolean isStringValue(final Attribute attribute)
    {
        // Only attributes whose class is exactly String qualify; other CharSequence types are not
        // mapped.
        return String.class.equals(attribute.getClazz());
    }

    private String customizeEmptyStringValue(String value, Map<String, String> directives)
    {
        // A directive declared in the mcsv file takes precedence over the constructor settings,
        // even when emptyStringActive is false.
        final boolean directiveDeclared = directives != null && directives.get(McsvImportResourceReader.EMPTY_STRING_DIRECTIVE) != null;
        boolean isEmptyString = false;
        if (directiveDeclared)
        {
            isEmptyString = directives.get(McsvImportResourceReader.EMPTY_STRING_DIRECTIVE).equals(value);
        }
        else
        {
            // Without a directive, the configured value applies only while emptyStringActive is
            // true.
            isEmptyString = emptyStringActive && this.emptyStringValue.equals(value);
        }
        return isEmptyString ? "" : value;
    }

}
