package com.calvitro.datahub.composition;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;

import java.lang.reflect.Field;

import org.springframework.beans.factory.annotation.Required;

/**
 * Composition rule which composes entities for delete action.
 */
public class DeleteCompositionHandler implements CompositionRuleHandler {

    /**
     * Name of the static field read reflectively from the configured classes.
     */
    private static final String _TYPECODE = "_TYPECODE";

    /**
     * Holds the simple class name set by setRawItemClass; it serves as the raw type code in
     * lookups and in isApplicable.
     */
    protected String rawItem;

    private String rawAttribute;

    protected Class<? extends com.calvitro.datahub.domain.RawItem> rawItemClass;

    private String canonicalAttribute;

    private String canonicalItem;

    private int order;

    /**
     * The DataItemService, used to obtain the raw item attributes.
     */
    protected DataItemService dataItemService;

    /**
     * @param cad defines the mapping for the specified canonical item
     * @param cg  represents a composition group that is the source of raw items for the composition
     * @param c   instance to be enriched by this method
     * @return the updated canonical item
     */
    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg,
                                               final T c) {

        final DataItemAttribute rawField = dataItemService.getDataItemAttribute(rawItem, rawAttribute);
        final DataItemAttribute canonicalField = dataItemService.getDataItemAttribute(canonicalItem, canonicalAttribute);

        // Stays true only if no item in the group carries a non-empty value.
        boolean isEmptyValue = true;

        for (final RawItem rawItem : cg.getItems()) {
            final String value = (String) rawField.getValue(rawItem);

            // Null and empty values are skipped. Each non-empty value overwrites the previous one,
            // so the last non-empty value in group order wins.
            if (value != null && !value.isEmpty()) {
                canonicalField.setValue(c, value);
                isEmptyValue = false;
            }
        }

        if (isEmptyValue) {
            // With no usable value the attribute is set to an empty string, not left untouched.
            canonicalField.setValue(c, "");
        }

        return c;

    }

    @Override
    public int getOrder() {
        return order;
    }

    /**
     * Determines whether the current rule is designed to compose the attribute identified by the given combination
     * of raw and canonical item types and attribute name.
     *
     * @param cad defines the mapping for the specified canonical item
     * @return <code>true</code> if the rule is applicable to the specified canonical item's attribute and
     * <code>false</code> otherwise
     */
    @Override
    public boolean isApplicable(final CanonicalAttributeDefinition cad) {
        // The setters must have run first; the configured names are compared directly.
        if (!rawItem.equals(cad.getRawItemType())) {
            return false;
        }

        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();

        if (!canonicalAttribute.equals(camd.getAttributeName())) {
            return false;
        }

        //noinspection RedundantIfStatement
        if (!canonicalItem.equals(camd.getCanonicalItemMetadata().getItemType())) {
            return false;
        }

        return true;
    }

    @Required
    public void setCanonicalAttribute(final String canonicalAttribute) {
        this.canonicalAttribute = canonicalAttribute;
    }

    @Required
    @SuppressWarnings("unchecked")
    public void setCanonicalItemClass(final String canonicalItemClassString) throws ClassNotFoundException, NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {

        // The class must be loadable and a CanonicalItem subtype, or this throws
        // ClassNotFoundException or ClassCastException.
        final Class<?> clazz = Class.forName(canonicalItemClassString);
        final Class<? extends com.calvitro.datahub.domain.CanonicalItem> canonicalItemClass = clazz
				.asSubclass(com.calvitro.datahub.domain.CanonicalItem.class);

        // Store the canonical type code
        final Field typeCodeField = canonicalItemClass.getDeclaredField(_TYPECODE);
        canonicalItem = String.class.cast(typeCodeField.get(null));

        // Checked only when assertions are enabled; the type code is expected to equal the simple
        // class name.
        assert (canonicalItemClass.getSimpleName().equals(canonicalItem));
    }

    @Required
    public void setDataItemService(final DataItemService dataItemService) {
        this.dataItemService = dataItemService;
    }

    @Required
    public void setOrder(final int order) {
        this.order = order;
    }

    @Required
    public void setRawAttribute(final String rawAttribute) {
        this.rawAttribute = rawAttribute;
    }

    @Required
    @SuppressWarnings("unchecked")
    public void setRawItemClass(final String rawItemClassString) throws ClassNotFoundException, NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {

        final Class<?> clazz = Class.forName(rawItemClassString);
        rawItemClass = clazz.asSubclass(com.calvitro.datahub.domain.RawItem.class);

        // Store the raw type code and the raw class
        final Field typeCodeField = rawItemClass.getDeclaredField(_TYPECODE);
        final String rawItemTypeCode = String.class.cast(typeCodeField.get(null));
        // The stored key is the simple class name. The type code read above is used only by the
        // assertion below.
        rawItem = rawItemClass.getSimpleName();

        // Checked only when assertions are enabled; compares the simple class name with
        // the type code.
        assert (rawItem.equals(rawItemTypeCode));

    }
}
