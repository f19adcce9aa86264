package com.calvitro.datahub.conversion.integration;

import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.impl.AbstractPopulator;
import com.calvitro.datahub.dto.integration.RawFragmentData;

import java.util.List;
import java.util.Map;

import org.springframework.messaging.Message;

/**
 * Populator that fills a collection of {@link RawFragmentData} from a Message.
 * The Message payload contains a List of Maps, and each Map contains the values for a raw item fragment.
 */
public class MessageToRawFragmentDataPopulator
        extends AbstractPopulator<Message<List<Map<String, String>>>, List<RawFragmentData>> {

    @Override
    public void populate(final Message<List<Map<String, String>>> message, final List<RawFragmentData> rawFragments)
            throws ConversionException, IllegalArgumentException {
        // Both headers are cast to String, so a header of another type throws ClassCastException.
        // A missing header leaves the type or feed name null.
        final String rawItemType = (String) message.getHeaders().get("itemType");
        final String feedName = (String) message.getHeaders().get("feedName");
        // Every fragment from one message shares the same type and feed name. An empty payload
        // adds nothing to the list.
        for (final Map<String, String> rawFragmentAttrMap : message.getPayload()) {
            final RawFragmentData rawFragment = new RawFragmentData();
            rawFragment.setType(rawItemType);
            rawFragment.setDataFeedName(feedName);
            rawFragment.setValueMap(rawFragmentAttrMap);
            rawFragments.add(rawFragment);
        }
    }
}
