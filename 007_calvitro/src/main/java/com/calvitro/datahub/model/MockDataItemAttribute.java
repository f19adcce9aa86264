/*
 * Describes one attribute of a data item by its property name, owning item type and Java type, and
 * reads or writes that attribute on items. Every read and write delegates to the item's getField
 * or setField, keyed by the property name, with a Locale passed through for localized access. The
 * localizable, collection and secured flags are set at construction, and setters can later change
 * the first two.
 */
package com.calvitro.datahub.model;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@Deprecated
public class MockDataItemAttribute implements DataItemAttribute {

    private final String propertyName;
    private final String itemType;
    private final Class<?> propertyType;
    private boolean localizable;
    private boolean collection;
    private boolean secured;


    public MockDataItemAttribute(final String propertyName, final String itemType, final Class<?> propertyType,
                                 final boolean localizable) {
        this.propertyName = propertyName;
        this.itemType = itemType;
        this.propertyType = propertyType;
        this.localizable = localizable;
        // True when propertyType is Collection or any subtype, e.g. List.class or ArrayList.class;
        // a null propertyType throws here.
        this.collection = Collection.class.isAssignableFrom(propertyType);
    }

    public MockDataItemAttribute(final String propertyName, final String itemType,
                                 final Class<?> propertyType,
                                 final boolean localizable,
                                 final boolean isSecured) {
        this(propertyName, itemType, propertyType, localizable);
        // With the four-argument constructor, secured keeps its default of false.
        this.secured = isSecured;
    }

    @Override
    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public Class<?> getPropertyType() {
        return propertyType;
    }

    @Override
    public boolean isLocalizable() {
        return localizable;
    }

    public void setLocalizable(final boolean localizable) {
        this.localizable = localizable;
    }

    @Override
    public boolean isCollection() {
        // A property typed exactly Set or List still reports true even after setCollection(false)
        // has cleared the flag.
        return collection || Set.class == getPropertyType() || List.class == getPropertyType();
    }

    public void setCollection(final boolean isCollection) {
        this.collection = isCollection;
    }

    @Override
    public String getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        // For type java.lang.String, item type Product and property name, this gives "Attribute:
        // java.lang.String Product.name".
        return "Attribute: " + this.propertyType.getName() + ' ' + this.itemType + "." + propertyName;
    }

    @Override
    public boolean isSecured() {
        return secured;
    }

    @Override
    public Map<Locale, Object> getLocalizedValues(final LocalizedBaseDataItem item) {
        final Map<Locale, Object> noLocalizedValues = Collections.emptyMap();
        // Unchecked cast: a stored value that is not a Map throws ClassCastException, but its key
        // and value types are not checked here.
        final Map<Locale, Object> localizedValues = (Map<Locale, Object>) item.getField(getPropertyName());
        // An absent field yields an immutable empty map rather than null.
        return localizedValues != null ? localizedValues : noLocalizedValues;
    }

    @Override
    public Object getValue(final BaseDataItem item) {
        return item.getField(getPropertyName());
    }

    @Override
    public Object getValue(final LocalizedBaseDataItem item, final Locale locale) {
        return item.getField(getPropertyName(), locale);
    }

    @Override
    public void setValue(final BaseDataItem item, final Object value) {
        item.setField(getPropertyName(), value);
    }

    @Override
    public void setValue(final LocalizedBaseDataItem item, final Object value, final Locale locale) {
        item.setField(getPropertyName(), value, locale);
    }
}
