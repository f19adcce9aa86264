package com.calvitro.datahub.runtime.domain;

/**
 * Test interface to allow a user to overwrite the modifiedTime field.
 */
public interface TestPublicationRetryAction extends TestPublicationAction {
}
