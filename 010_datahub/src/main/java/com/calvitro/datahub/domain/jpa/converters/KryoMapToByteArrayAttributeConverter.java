/*
 * Converts a map of named values to a byte array for one database column and back, using Kryo
 * serialization. Writing turns an empty or null map into a zero-length array. Reading turns an
 * empty or null array into a new mutable HashMap, so a null map comes back as an empty one. Each
 * thread serializes with its own Kryo instance, held in a thread local.
 */
package com.calvitro.datahub.domain.jpa.converters;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * JPA AttributeConverter for converting schemaless attributes to and from byte array storage.
 * Uses thread-local Kryo instances to do the bidirectional object serialization.
 */
@Converter
public class KryoMapToByteArrayAttributeConverter implements AttributeConverter<Map, byte[]>
{
    // thread local mechanism
    private static final ThreadLocal<Kryo> kryoThreadLocal = new ThreadLocal<Kryo>()
    {
        // Runs once per thread, on that thread's first get(), because a Kryo instance must not be
        // shared between threads.
        @Override
        protected Kryo initialValue()
        {
            return new Kryo();
        }
    };

    @Override
    public byte[] convertToDatabaseColumn(final Map stringObjectMap)
    {
        if (MapUtils.isEmpty(stringObjectMap))
        {
            return new byte[0];
        }
        return serializeProperties(stringObjectMap);
    }

    @Override
    public Map convertToEntityAttribute(final byte[] bytes)
    {
        if (ArrayUtils.isEmpty(bytes))
        {
            // USE new HashMap<>()  NOT Collections.<String,Object>emptyMap()
            // we don't want an immutable or primitive typed destination
            return new HashMap<>();
        }
        final Kryo kryo = kryoThreadLocal.get();
        // writeObject stores the entries without the concrete map class, so reading always fills a
        // new HashMap, whichever Map implementation was written.
        final Map<String, Object> propertyMap = (Map)kryo.readObject(new Input(new ByteArrayInputStream(bytes)), HashMap.class);
        return propertyMap;
    }

    protected byte[] serializeProperties(final Map<String, Object> stringObjectMap)
    {
        final Kryo kryo = kryoThreadLocal.get();
        final ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
        final Output output = new Output(outStream);
        kryo.writeObject(output, stringObjectMap);
        // Closing flushes Output's internal buffer into outStream; without it the array taken next
        // could be missing bytes or be empty.
        output.close();
        return outStream.toByteArray();
    }
}
