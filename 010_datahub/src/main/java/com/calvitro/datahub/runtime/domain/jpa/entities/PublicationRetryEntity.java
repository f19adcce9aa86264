package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.PublicationRetry;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Holds a retry count for one pair of canonical item and target system.
 */
@Entity(name = "PublicationRetry")
@Table(name = "PublicationRetry")
@RepositoryBean(id = "publicationRetryJpaRepository")
public class PublicationRetryEntity extends HybrisManagedObjectEntity implements PublicationRetry {
    private static final long serialVersionUID = -7169088073027661798L;

    private Long canonicalItemId;
    private Long targetSystemId;
    private int retryCount;

    /**
     * Create a new instance with no data set.
     */
    public PublicationRetryEntity() {
    }

    /**
     * Create a new instance tracking a retry of the given canonical item on the given target system.
     *
     * @param id primary key value to assign for this item
     * @param canonicalItemId unique ID of the canonical item which will be retried
     * @param targetSystemId unique ID of the target system where the item will be retried
     */
    public PublicationRetryEntity(final Long id, final Long canonicalItemId, final Long targetSystemId) {
        // The caller supplies the primary key. retryCount starts at 0.
        this.id = id;
        this.canonicalItemId = canonicalItemId;
        this.targetSystemId = targetSystemId;
    }

    @Override
    @Column(name = "typecode", nullable = false)
    public String getTypeCode() {
        return super.getTypeCode();
    }

    /**
     * The item and target system IDs are fixed once inserted; setting them later is not written to
     * the row.
     */
    @Column(name = "canonicalitemid", insertable = true, updatable = false, nullable = false)
    public Long getCanonicalItemId() {
        return canonicalItemId;
    }

    @Column(name = "targetsystemid", insertable = true, updatable = false, nullable = false)
    public Long getTargetSystemId() {
        return targetSystemId;
    }

    @Column(name = "retrycount", nullable = false)
    public int getRetryCount() {
        return retryCount;
    }

    public void setCanonicalItemId(final Long canonicalItemId) {
        this.canonicalItemId = canonicalItemId;
    }

    public void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTargetSystemId(final Long targetSystemId) {
        this.targetSystemId = targetSystemId;
    }

    /**
     * Equality uses the item and target system IDs, not the primary key, so two instances for the
     * same pair are equal. Both IDs must be set, or equals and hashCode throw.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PublicationRetryEntity)) {
            return false;
        }
        final PublicationRetryEntity that = (PublicationRetryEntity) other;
        return canonicalItemId.equals(that.canonicalItemId) && targetSystemId.equals(that.targetSystemId);
    }

    @Override
    public int hashCode() {
        // Example: canonicalItemId 7 and targetSystemId 3 give (0 * 31 + 7) * 31 + 3 = 220.
        int result = 0;
        result = 31 * result + canonicalItemId.hashCode();
        result = 31 * result + targetSystemId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PublicationRetryEntity{" + "id=" + getId() + ", canonicalItemId=" + canonicalItemId + ", targetSystemId="
                + targetSystemId + '}';
    }
}
