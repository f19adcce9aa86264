package com.calvitro.datahub.sapidocintegration;

import com.calvitro.datahub.dto.integration.RawFragmentData;

import java.util.List;

/**
 * DummyMappingService maps nothing.
 * It throws an {@link IllegalArgumentException} as soon as called.
 */
public class DummyMappingService {

    /** Rejects every received message.
     * @throws IllegalArgumentException always, with the message appended.
     * @return never returns.
     */
    public List<RawFragmentData> map(final String anything) {
        // The rejected message is appended after a line break, so the exception text carries the
        // whole input, even when it is empty or null.
        throw new IllegalArgumentException("Unexpected IDOC received. Cannot process this.\n\r" + anything);
    }

}
