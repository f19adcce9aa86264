package com.calvitro.datahub.util;

import com.calvitro.datahub.model.BaseDataItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract builder for creating instances of objects which extend {@link BaseDataItem}.
 * It just provides some common build methods.
 * Subclasses should provide specific build methods.
 *
 * @param <T> The type of objects that this builder builds.
 * @param <BUILDER> The concrete builder type to use for covariant overriding calls
 */
public abstract class DataItemBuilder<T extends BaseDataItem, BUILDER extends DataItemBuilder> {

    /**
     * Created once in the constructor. build() returns this same object, so later calls change
     * items already built.
     */
    final T item;

    protected DataItemBuilder(final String type) {
        // Calls an abstract method from the constructor, so subclass fields are not yet
        // initialised when newItem runs. newItem must rely only on its argument.
        this.item = newItem(type);
    }

    protected abstract T newItem(final String type);

    /**
     * Specifies the {@link DataHubPool} in which the {@link BaseDataItem} builds belongs to.
     * @param pool the pool in which the data item belongs to
     * @return the same builder instance to support builder call chaining.
     */
    @SuppressWarnings("unchecked")
    public BUILDER inPool(final DataHubPool pool) {
        item.setDataPool(pool);
        // The unchecked cast is correct only when BUILDER is the concrete subclass's own type.
        return (BUILDER)this;
    }

    /**
     * Specifies additional non-{@link Locale} specific value of one of the {@link BaseDataItem} builds' attributes.
     * <p><blockquote><pre>
     * {@code
     *         BaseDataItem item = copyBuilder
     *                   .forItemType("MonsterType1")
     *                   .withField("mockKey1", "field value for mockKey1")
     *                   .build()
     *     }
     * </pre></blockquote>
     * </p>
     * @param fieldName name of the field to specify value for
     * @param value value of the field to specify
     * @return the same builder instance to support builder call chaining.
     */
    @SuppressWarnings("unchecked")
    public BUILDER withField(final String fieldName, final Object value) {
        // Replaces any earlier value for the field, including a locale map built by
        // specifyLocalizedField.
        item.setField(fieldName, value);
        return (BUILDER)this;
    }

    /**
     * Use to pre-set ID of the item built.
     * <p><blockquote><pre>
     * {@code
     *      BaseDataItem item = copyBuilder.withId(1234).build()
     *     }
     * </pre></blockquote>
     * </p>
     * @param id ID value
     * @return the same builder instance to support builder call chaining.
     */
    @SuppressWarnings("unchecked")
    public BUILDER withId(final Long id) {
        item.setId(id);
        return (BUILDER)this;
    }

    /**
     * Use this method to get concrete instance of item which extends {@link BaseDataItem}.
     * <p><blockquote><pre>
     * {@code
     *     BaseDataItem item = copyBuilder.build()
     *     }
     * </pre></blockquote>
     * </p>
     * @return item instance
     */
    public T build() {
        return item;
    }

    /**
     * Utility method for building locale-specific fields withing the BaseDataItem.
     * @param fieldName field name
     * @param fieldValue field value
     * @param locale locale to specify value for
     */
    @SuppressWarnings("unchecked")
    protected final void specifyLocalizedField(final String fieldName, final Object fieldValue, final Locale locale) {
        // The field must hold null or a Map; any other value fails here with ClassCastException.
        Map<Locale, Object> val = (Map<Locale, Object>)item.getField(fieldName);
        if(val == null) {
            val = new HashMap<>();
        }
        // A second value for the same locale replaces the first; values for other locales are
        // kept.
        val.put(locale, fieldValue);
        // Needed when the map was just created; storing an existing map again changes nothing.
        item.setField(fieldName, val);
    }
}
