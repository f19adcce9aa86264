/*
 * Builds TargetItem instances for tests on top of DataItemBuilder, which owns the item being
 * filled. This class adds links specific to target items: the publication, the delegate, the
 * export code and the canonical item the item was derived from. The canonical item is held aside
 * and is written to the item only in build.
 */
package com.calvitro.datahub.util;

import com.calvitro.datahub.TargetType;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.model.TargetItemDelegate;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Locale;

/**
 * Builder for {@link TargetItem}'s.
 *
 * @param <T>
 *            the type of target item being built
 */
public class TargetItemBuilder<T extends TargetItem> extends DataItemBuilder<T, TargetItemBuilder<T>> {

    /**
     * Stays null unless fromCanonicalItem is called; build writes whatever value it holds,
     * including null.
     */
    private CanonicalItem canonicalItem = null;

    private TargetItemBuilder(final String type) {
        super(type);
    }

    public static <T extends TargetItem> TargetItemBuilder<T> forType(final String type) {
        return new TargetItemBuilder<>(type);
    }

    public static TargetItemBuilder<TargetItem> forType(final TargetType type) {
        return forType(type.getTypeCode());
    }

    /**
     * The cast is unchecked, so a mismatch between the type code and T shows up only where the
     * result is used as T.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected T newItem(final String type) {
        return (T) TargetItem.instantiate(type, null, null);
    }

    public TargetItemBuilder<T> fromCanonicalItem(final CanonicalItem canonicalItem) {
        this.canonicalItem = canonicalItem;
        return this;
    }

    public CanonicalItem getCanonicalItem() {
        return canonicalItem;
    }

    /**
     * The publication builder's build returns its own instance, so later changes made through that
     * builder still show on this item.
     */
    public TargetItemBuilder<T> withTargetSystemPublication(final TargetSystemPublicationBuilder<?> builder) {
        return withTargetSystemPublication(builder.build());
    }

    public TargetItemBuilder<T> withTargetSystemPublication(final TargetSystemPublication publication) {
        item.setTargetSystemPublication(publication);
        return this;
    }

    public TargetItemBuilder<T> withDelegate(final TargetItemDelegate delegate) {
        item.setTargetItemDelegate(delegate);
        return this;
    }

    public TargetItemBuilder<T> withExportCode(final String exportCode) {
        item.setExportCode(exportCode);
        return this;
    }

    public TargetItemBuilder<T> withField(final String name, final Object value, final Locale locale) {
        super.specifyLocalizedField(name, value, locale);
        return this;
    }

    /**
     * The canonical item is set before the base build runs, so the item is complete when the base
     * build returns it.
     */
    @Override
    public T build() {
        item.setCanonicalItem(canonicalItem);
        return super.build();
    }
}
