package com.calvitro.datahub.runtime.domain;

import java.util.Date;

/**
 * Test interface to allow a user to overwrite the modifiedTime field.
 */
public interface TestPublicationAction extends PublicationAction {
    /**
     * Lets a test set the modified time to a chosen value, such as a past date.
     */
    public void setModifiedTime(Date modifiedTime);
}
