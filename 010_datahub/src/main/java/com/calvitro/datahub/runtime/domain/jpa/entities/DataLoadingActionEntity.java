/*
 * JPA entity for one data loading action, stored in the DataLoadingAction table and built on the
 * feed action entity it extends. Its mapping annotations sit on the getters, including an override
 * whose only job is to map the inherited type code. It stores the status as the enum name, writes
 * count only on insert and checks message length through bean validation. actionId is an unmapped
 * alias for the inherited id, and equality is the superclass's once the type matches.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.DataLoadingActionStatusType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Entity(name = "DataLoadingAction")
@Table(name = "DataLoadingAction")
@RepositoryBean(id = "dataLoadingActionJpaRepository")
public class DataLoadingActionEntity extends DataHubFeedActionEntity implements DataLoadingAction {
    private Long count;
    private String message;
    private DataLoadingActionStatusType status;

    /**
     * Overridden only to attach the typecode column mapping to the value the superclass already
     * holds.
     */
    @Column(name = "typecode", nullable = false)
    @Override
    public String getTypeCode() {
        return super.getTypeCode();
    }

    /**
     * STRING stores the constant's name, so reordering constants is harmless but renaming one
     * leaves old rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    @NotNull
    public DataLoadingActionStatusType getStatus() {
        return status;
    }

    public void setStatus(final DataLoadingActionStatusType status) {
        this.status = status;
    }

    /**
     * Because updatable is false, a count set on an already persisted action is not written by
     * later updates; only the value present at insert is stored.
     */
    @Column(name = "count", updatable = false, insertable = true)
    public Long getCount() {
        return count;
    }

    /**
     * Set the number of records that have been affected by this data loading action.
     *
     * @param count number of affected records
     */
    public void setCount(final Long count) {
        this.count = count;
    }

    /**
     * Checked when bean validation runs, so a message over 255 characters fails validation instead
     * of being cut short.
     */
    @Column(name = "message")
    @Size(max = 255)
    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * Transient keeps this alias from being mapped as a second column; reading and writing it go
     * through the inherited id.
     */
    @Transient
    public Long getActionId() {
        return getId();
    }

    /**
     * Set the unique ID of this action.
     * 
     * @param actionId unique ID of this action
     */
    public void setActionId(final Long actionId) {
        setId(actionId);
    }

    @Override
    public boolean equals(final Object other) {
        // The instanceof test also returns false for null before the cast.
        if (!(other instanceof DataLoadingActionEntity)) {
            return false;
        }
        final DataLoadingActionEntity that = (DataLoadingActionEntity) other;
        return super.equals(that);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Null message and count are left out, so an action with id 5 and count 3 but no message
        // prints "actionId=5, status=..., count=3".
        return "DataLoadingActionEntity{" + "actionId=" + getActionId() + ", status=" + status
                + (message != null ? ", message='" + message + '\'' : "") + (count != null ? ", count=" + count : "")
                + '}';
    }
}
