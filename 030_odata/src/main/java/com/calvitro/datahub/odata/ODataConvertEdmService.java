package com.calvitro.datahub.odata;

import org.apache.olingo.odata2.api.edm.EdmException;
import org.apache.olingo.odata2.api.edm.EdmLiteralKind;
import org.apache.olingo.odata2.api.edm.EdmSimpleType;
import org.apache.olingo.odata2.api.edm.EdmTyped;

/**
 * Converts target item values into the Java values Olingo writes for EDM properties.
 */
public class ODataConvertEdmService {

    /**
     * Text for a property of a simple type is parsed as that type's default literal (e.g. {@code 12.5}, {@code true},
     * {@code 2017-01-31T10:00:00}); empty text gives null unless the type is Edm.String. Other values pass unchanged.
     *
     * @throws EdmException if the text is no valid literal of the property's type
     */
    public Object convertEdm(final Object value, final EdmTyped edmProperty) throws EdmException {
        if (!(value instanceof String) || !(edmProperty.getType() instanceof EdmSimpleType)) {
            return value;
        }
        final EdmSimpleType type = (EdmSimpleType) edmProperty.getType();
        if (((String) value).isEmpty() && type.getDefaultType() != String.class) {
            return null;
        }
        return type.valueOfString((String) value, EdmLiteralKind.DEFAULT, null, type.getDefaultType());
    }
}
