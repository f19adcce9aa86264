package com.calvitro.datahub.composition;

import com.calvitro.datahub.composition.itf.ItfLine;
import com.calvitro.datahub.composition.itf.ItfText;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.service.DataItemService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Required;

/**
 * Composition rule which composes localized long texts from the
 * TDLINE and TDFORMAT lines of raw items, ordered by their order key.
 */
public class ITFCompositionHandler implements CompositionRuleHandler {

    private static final String _TYPECODE = "_TYPECODE";

    protected String rawItem;

    private String rawTDLINE;

    private String rawTDFORMAT;

    private String rawISO;

    protected Class<? extends com.calvitro.datahub.domain.RawItem> rawItemClass;

    private String canonicalAttribute;

    private String canonicalItem;

    /**
     * Default used when no order is configured; setOrder is optional here.
     */
    private int order = 900;

    /**
     * The DataItemService, used to obtain the raw item attributes.
     */
    protected DataItemService dataItemService;

    /**
     * Composes the long text of the given canonical data item, one per language.
     *
     * @param cad defines the mapping for the specified canonical item
     * @param cg  represents a composition group that is the source of raw items for the composition
     * @param c   instance to be enriched by this method
     * @return the updated canonical item
     */
    @Override
    public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg,
                                               final T c) {

        final DataItemAttribute diaISO = dataItemService.getDataItemAttribute(rawItem, rawISO);
        final DataItemAttribute diaFormat = dataItemService.getDataItemAttribute(rawItem, rawTDFORMAT);
        final DataItemAttribute diaLine = dataItemService.getDataItemAttribute(rawItem, rawTDLINE);
        final DataItemAttribute diaField = dataItemService.getDataItemAttribute(canonicalItem, canonicalAttribute);

        // Sorting a copy leaves the order of the group itself unchanged.
        final List<? extends RawItem> items = new ArrayList<RawItem>(cg.getItems());
        // Lines are grouped by language only through this ordering. A language whose lines are not
        // adjacent after sorting is flushed once per run, and the later run is written last.
        Collections.sort(items, new RawOrderComparator());

        final List<ItfLine> list = new ArrayList<>();
        String lastIso = null;

        for (final RawItem rawItem : items) {
            final String iso = (String) diaISO.getValue(rawItem);
            // a change of language flushes the lines collected so far
            if (iso == null || !iso.equals(lastIso)) {
                if (!list.isEmpty()) {
                    setLongText(c, diaField, list, lastIso);
                    list.clear();
                    lastIso = null;
                }
            }

            String format = (String) diaFormat.getValue(rawItem);
            String text = (String) diaLine.getValue(rawItem);
            // A line with a format but no text becomes an empty text line.
            if (format != null && text == null) {
                text = "";
            }
            // A line with text but no format gets an empty format. If both are missing the line is
            // dropped.
            if (format == null && text != null) {
                format = "";
            }
            // Items without a language are skipped, and they never set lastIso.
            if (text != null && iso != null) {
                list.add(new ItfLine(format, text));
                lastIso = iso;
            }
        }
        // Flushes the last run, which no language change follows.
        if (lastIso != null && !list.isEmpty()) {
            setLongText(c, diaField, list, lastIso);
            list.clear();
            lastIso = null;
        }
        return c;
    }

    /**
     * @param c          instance
     * @param diaField   dataItemAttribute
     * @param list       list
     * @param lastIso    lastIso
     */
    protected <T extends CanonicalItem> void setLongText(final T c, final DataItemAttribute diaField, final List<ItfLine> list, final
    String lastIso) {
        try {
            // Any failure during conversion or setting is rethrown unchecked, with the offending
            // lines in the message.
            String longText = ItfText.convertItf(list, 0);
            diaField.setValue(c, longText, new Locale(lastIso));
        } catch (Exception ex) {
            throw new RuntimeException("Error converting : " + list, ex);
        }
    }

    @Override
    public int getOrder() {
        return order;
    }

    /**
     * Determines whether the current ITF composition handler is designed to compose the 'attributeDescription'
     * attribute of the configured canonical item from the configured raw item.
     *
     * @param cad defines the mapping for the specified canonical item
     * @return <code>true</code> if the rule is applicable to the specified canonical item's attribute and
     * <code>false</code> otherwise
     */
    @Override
    public boolean isApplicable(final CanonicalAttributeDefinition cad) {
        if (!rawItem.equals(cad.getRawItemType())) {
            return false;
        }

        final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();

        //noinspection RedundantIfStatement
        if (!"attributeDescription".equals(camd.getAttributeName()) || !canonicalItem.equals(camd.getCanonicalItemMetadata().getItemType())) {
            return false;
        }

        return true;
    }

    /**
     * This comparator is based on the order key of a raw item.
     */
    protected class RawOrderComparator implements Comparator<RawItem> {

        @Override
        public int compare(final RawItem o1, final RawItem o2) {
            // The orderKey handle is looked up on every comparison.
            final DataItemAttribute diaOrder = dataItemService.getDataItemAttribute(rawItem, "orderKey");
            String value1 = (String) diaOrder.getValue(o1);
            String value2 = (String) diaOrder.getValue(o2);

            // A missing order key sorts before any present one.
            if (value1 == null) {
                return value2 == null ? 0 : -1;
            } else if (value2 == null) {
                return 1;
            }
            // Plain string order, so "10" sorts before "9".
            return value1.compareTo(value2);
        }

    }

    @Required
    public void setCanonicalAttribute(final String canonicalAttribute) {
        this.canonicalAttribute = canonicalAttribute;
    }

    @Required
    @SuppressWarnings("unchecked")
    public void setCanonicalItemClass(final String canonicalItemClassString) throws ClassNotFoundException, NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {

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

    public void setOrder(final int order) {
        this.order = order;
    }

    @Required
    public void setRawISO(String rawISO) {
        this.rawISO = rawISO;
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
        // The stored key is the simple class name; the type code read above is used only by the
        // assertion.
        rawItem = rawItemClass.getSimpleName();

        assert (rawItem.equals(rawItemTypeCode));
    }

    @Required
    public void setRawTDFORMAT(String rawTDFORMAT) {
        this.rawTDFORMAT = rawTDFORMAT;
    }

    @Required
    public void setRawTDLINE(String rawTDLINE) {
        this.rawTDLINE = rawTDLINE;
    }
}
