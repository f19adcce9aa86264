package com.calvitro.datahub.rest.resources.constraints;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * This component provides method to validate CharSequence.
 */
public class JsonStringValidator implements ConstraintValidator<JsonString, CharSequence>
{

    /**
     * Null and blank input count as valid. Only text that fails to parse as a JSON object is
     * rejected.
     */
    @Override
    public boolean isValid(final CharSequence jsonString, final ConstraintValidatorContext context)
    {
        try
        {
            parse(jsonString != null ? jsonString.toString() : StringUtils.EMPTY);
            return true;
        }
        catch (final IllegalArgumentException ex)
        {
            return false;
        }
    }

    @Override
    public void initialize(final JsonString parameters)
    {
        // nothing to do here
    }

    /**
     * Parses the given JSON string into a map.
     *
     * @param jsonString the JSON string to parse; blank strings give an empty map
     * @return the parsed values
     * @throws IllegalArgumentException in case of JsonFormat is incorrect
     */
    public Map<String, String> parse(final String jsonString) throws IllegalArgumentException
    {
        final Map<String, String> value = new HashMap<>();
        if (StringUtils.isNotBlank(jsonString))
        {
            try
            {
                // A new mapper is made per call. JSON that is not an object, such as an array,
                // also fails here and is reported as invalid.
                final ObjectMapper objectMapper = new ObjectMapper();
                value.putAll(objectMapper.readValue(jsonString, HashMap.class));
            }
            catch (final IOException e)
            {
                // The message repeats the whole input string.
                throw new IllegalArgumentException(jsonString + " is not a valid json string");
            }
        }
        return value;
    }

}
