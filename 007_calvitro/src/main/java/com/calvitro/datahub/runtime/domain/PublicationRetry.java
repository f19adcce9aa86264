/*
 * Serializable, read-only view of a publication retry: the canonical item and target system ids, a
 * retry count and a creation time.
 */
package com.calvitro.datahub.runtime.domain;

import java.io.Serializable;
import java.util.Date;

public interface PublicationRetry extends Serializable {
    public Long getCanonicalItemId();

    public Long getTargetSystemId();

    public int getRetryCount();

    public Date getCreationTime();
}
