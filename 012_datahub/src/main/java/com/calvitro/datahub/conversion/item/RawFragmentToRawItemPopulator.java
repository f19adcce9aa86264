/*
 * Fills a raw item from a fragment's string map: two reserved keys go to dedicated properties, the
 * item is marked pending, and every other entry is offered to the item as a schemaless field.
 */
package com.calvitro.datahub.conversion.item;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.model.InvalidAttributeException;
import com.calvitro.datahub.model.RawItem;

import java.util.Map;

/**
 * Populates a raw item from the values in a raw fragment
 * @param <T> the type of the raw item the fragment will be transformed to
 */
public class RawFragmentToRawItemPopulator<T extends RawItem> extends AbstractPopulator<RawFragmentData, T> {

    /**
     * Reserved keys; they are taken out of the value map before the schemaless pass so they are
     * not also set as fields.
     */
    public static final String ISO_CODE  = "isoCode";
    public static final String DELETE    = "delete";

    @Override
    public void populate(final RawFragmentData rawFragmentData, final T rawItem) throws ConversionException, IllegalArgumentException {
        final Map<String, String> valueMap = rawFragmentData.getValueMap();

        if (valueMap.containsKey(ISO_CODE)) {
            // Removing, not just reading, keeps the key out of the later field pass.
            rawItem.setIsoCode(valueMap.remove(ISO_CODE));
        }
        if (valueMap.containsKey(DELETE)) {
            // Boolean.valueOf ignores case and is lenient: 'TRUE' gives true, while 'yes' or '1'
            // gives false.
            rawItem.setDelete(Boolean.valueOf(valueMap.remove(DELETE)));
        }
        // Every populated raw item starts as pending, whatever the fragment contains.
        rawItem.setStatus(RawItemStatusType.PENDING);
        populateSchemalessProperties(valueMap, rawItem);
    }

    private void populateSchemalessProperties(final Map<String, String> valueMap, final RawItem item) {
        for (final Map.Entry<String, String> entry : valueMap.entrySet()) {
            try {
                // setField may reject a key with InvalidAttributeException; that entry is dropped
                // and the remaining entries still load.
                item.setField(entry.getKey(), entry.getValue());
            } catch (final InvalidAttributeException e) {
                // skip attributes the item does not accept
            }
        }
    }
}
