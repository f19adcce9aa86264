package com.calvitro.datahub.conversion.integration;

import com.calvitro.datahub.conversion.base.impl.AbstractPopulatingConverter;
import com.calvitro.datahub.dto.integration.RawFragmentData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.messaging.Message;

/**
 * Converter that converts a Message to a collection of {@link RawFragmentData}
 * The converter itself does not do any work, it just creates the collection in where the {@link MessageToRawFragmentDataPopulator}
 * will add the {@link RawFragmentData}.
 * The Message payload contains a List of Maps, and each Map contains the values for a raw item fragment.
 */
public class MessageToRawFragmentDataConverter
            extends AbstractPopulatingConverter<Message<List<Map<String,String>>>, List<RawFragmentData>> {

    /**
     * Only delegates to the base converter, which fills the list returned by createTarget.
     */
    @Override
    public List<RawFragmentData> convert(final Message<List<Map<String, String>>> message) {
        return super.convert(message);
    }

    @Override
    protected List<RawFragmentData> createTarget() {
        // A new mutable list for each call, because the populator appends one fragment per payload
        // map to it.
        return new ArrayList<>();
    }
}
