package com.calvitro.datahub.util;

import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.MethodParameter;
import org.springframework.core.convert.TypeDescriptor;

/**
 * Utility class for SPEL-related unit tests.
 */
public class SpelTestUtils {
    private SpelTestUtils() {
    }

    /**
     * Creates a list of {@link TypeDescriptor} for the given types. Such parameter descriptors may be used
     * for unit-testing of resolver logic.
     * @param paramTypes
     *            type of arguments to describe
     * @return type descriptor for each argument type passed at method call
     */
    public static List<TypeDescriptor> createParameterDescriptors(final Class<?>... paramTypes) {
        // The list is sized to the argument count; no arguments give an empty list.
        final List<TypeDescriptor> descriptions = new ArrayList<>(paramTypes.length);
        int idx = 0;
        for (final Class<?> paramType : paramTypes) {
            // Indexes start at 0 and follow the argument order, so descriptor n describes argument
            // n.
            descriptions.add(toTypeDescriptor(idx++, paramType));
        }
        return descriptions;
    }

    private static TypeDescriptor toTypeDescriptor(final int paramIdx, final Class<?> paramType) {
        // The mock name carries the index and type name, so test failures show which parameter is
        // meant. The type needs a public constructor: with none, such as an interface or
        // primitive, getConstructors()[0] throws ArrayIndexOutOfBoundsException.
        final MethodParameter param = mock(MethodParameter.class, paramIdx + ": " + paramType.getName());

        // index number param position
        doReturn(paramIdx).when(param).getParameterIndex();

        // type of the argument
        doReturn(paramType).when(param).getParameterType();

        // a simple, non-nested parameter
        doReturn(1).when(param).getNestingLevel();

        // the parameter needs either a constructor or a method to be available
        doReturn(paramType.getConstructors()[0]).when(param).getConstructor();

        // class declaring the constructor/executable of the parameter
        doReturn(paramType.getConstructors()[0].getDeclaringClass()).when(param).getDeclaringClass();

        return new TypeDescriptor(param);
    }
}
