/*
 * Serves as the abstract JPA base for the part of a publication action sent to one target system.
 * All subclasses share the TargetSystemPub table, and the `typecode` column selects the concrete
 * class. It holds start and end times, a required status, links to the action and the target
 * system, and three inverse one-to-many sets owned by the `targetSystemPublication` field of the
 * item, error and status entities. The domain-typed methods expose those same sets through raw
 * casts, so changes made through either view land in the one entity collection.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.ManagedTargetItem;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.domain.jpa.entities.TargetSystemEntity;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

/**
 * Base class for publication steps to different target systems.
 * Denotes what part of the overall publication action was destined for the specific target system.
 */
@RepositoryBean(id = "targetSystemPublicationJpaRepository")
@Entity(name = "TargetSystemPublication")
@Table(name = "TargetSystemPub")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "typecode")
public abstract class TargetSystemPublicationEntity extends HybrisManagedObjectEntity implements TargetSystemPublication {

    private Date startTime;
    private Date endTime;
    private PublicationActionStatusType status;
    private PublicationActionEntity publicationAction;
    private TargetSystemEntity targetSystem;
    /**
     * Starts empty so getters on a new instance return a set rather than null. The setter can
     * still replace it with null.
     */
    private Set<ManagedTargetItemEntity> targetItemEntities = new HashSet<ManagedTargetItemEntity>();
    private PublicationType publicationType;
    private Set<DataHubPublicationErrorEntity> errorEntities = new HashSet<DataHubPublicationErrorEntity>();
    private Set<CanonicalItemPublicationStatusEntity> canonicalItemPublicationStatusEntities = new HashSet<CanonicalItemPublicationStatusEntity>();

    /**
     * @return the startTime
     */
    @Override
    @Column(name = "starttime")
    public Date getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    @Override
    public void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    @Override
    @Column(name = "endtime")
    public Date getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    @Override
    public void setEndTime(final Date endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the status
     */
    @Override
    @Column(name = "status", nullable = false)
    @Enumerated(EnumType.STRING)
    @NotNull
    public PublicationActionStatusType getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    @Override
    public void setStatus(final PublicationActionStatusType status) {
        this.status = status;
    }

    /**
     * @return the publicationAction
     */
    @Override
    @ManyToOne
    @JoinColumn(name = "publicationaction")
    public PublicationActionEntity getPublicationAction() {
        return publicationAction;
    }

    /**
     * @param publicationAction the publicationAction to set
     */
    public void setPublicationAction(final PublicationActionEntity publicationAction) {
        this.publicationAction = publicationAction;
    }

    /**
     * The interface overload casts to the entity type. A non-entity argument throws
     * ClassCastException, and null clears the link.
     */
    @Override
    public void setPublicationAction(final PublicationAction publicationAction) {
        setPublicationAction((PublicationActionEntity) publicationAction);
    }

    /**
     * @return the targetSystem
     */
    @Override
    @ManyToOne
    @JoinColumn(name = "targetsystem")
    public TargetSystemEntity getTargetSystem() {
        return targetSystem;
    }

    /**
     * @param targetSystem the targetSystem to set
     */
    public void setTargetSystem(final TargetSystemEntity targetSystem) {
        this.targetSystem = targetSystem;
    }

    /**
     * Same cast rule as the action setter: ClassCastException for non-entities, and null clears
     * the link.
     */
    @Override
    public void setTargetSystem(final TargetSystem targetSystem) {
        setTargetSystem((TargetSystemEntity) targetSystem);
    }

    /**
     * @return the targetItemEntities
     */
    @OneToMany(mappedBy = "targetSystemPublication")
    public Set<ManagedTargetItemEntity> getTargetItemEntities() {
        // Inverse side: the foreign key is owned by each item's `targetSystemPublication`. JPA
        // persists the relation only from that side, so adding to this set alone writes nothing.
        return targetItemEntities;
    }

    /**
     * @param targetItemEntities the targetItemEntities to set
     */
    public void setTargetItemEntities(final Set<ManagedTargetItemEntity> targetItemEntities) {
        // Replaces the set reference itself rather than copying elements into it.
        this.targetItemEntities = targetItemEntities;
    }

    /**
     * @return the publicationType
     */
    @Column(name = "publicationtype")
    @Enumerated(EnumType.STRING)
    public PublicationType getPublicationType() {
        return publicationType;
    }

    /**
     * @param publicationType the publicationType to set
     */
    public void setPublicationType(final PublicationType publicationType) {
        this.publicationType = publicationType;
    }

    /**
     * @return the errorEntities
     */
    @OneToMany(mappedBy = "targetSystemPublication")
    public Set<DataHubPublicationErrorEntity> getErrorEntities() {
        return errorEntities;
    }

    /**
     * @param errorEntities the errorEntities to set
     */
    public void setErrorEntities(final Set<DataHubPublicationErrorEntity> errorEntities) {
        this.errorEntities = errorEntities;
    }

    /**
     * @return the canonicalItemPublicationStatusEntities
     */
    @OneToMany(mappedBy = "targetSystemPublication")
    public Set<CanonicalItemPublicationStatusEntity> getCanonicalItemPublicationStatusEntities() {
        return canonicalItemPublicationStatusEntities;
    }

    /**
     * @param canonicalItemPublicationStatuses the canonicalItemPublicationStatuses to set
     */
    public void setCanonicalItemPublicationStatusEntities(
            final Set<CanonicalItemPublicationStatusEntity> canonicalItemPublicationStatuses) {
        this.canonicalItemPublicationStatusEntities = canonicalItemPublicationStatuses;
    }

    @Override
    @Transient
    public Set<ManagedTargetItem> getTargetItems() {
        // The raw cast returns the entity set itself, not a copy, so the domain view and the
        // entity view always agree.
        return (Set) getTargetItemEntities();
    }

    @Override
    public void setTargetItems(final Set<ManagedTargetItem> targetItems) {
        // Clears and then adds. Passing this same set leaves it empty, and a null argument throws
        // NullPointerException from addAll after the clear has already run.
        getTargetItems().clear();
        getTargetItems().addAll(targetItems);
    }

    @Override
    public void addTargetItem(final ManagedTargetItem targetItem) {
        // As with any Set, an item already present by equals is not added twice.
        getTargetItems().add(targetItem);
    }

    @Override
    @Transient
    public Set<DataHubPublicationError> getErrors() {
        return (Set) getErrorEntities();
    }

    @Override
    public void setErrors(final Set<DataHubPublicationError> errors) {
        // Same clear-then-add contract as setTargetItems: passing this same set empties it, and
        // null fails after the clear.
        getErrors().clear();
        getErrors().addAll(errors);
    }

    @Override
    public void addError(final DataHubPublicationError error) {
        getErrors().add(error);
    }

    @Override
    @Transient
    public Set<CanonicalItemPublicationStatus> getCanonicalItemPublicationStatuses() {
        return (Set) getCanonicalItemPublicationStatusEntities();
    }

    @Override
    public void setCanonicalItemPublicationStatuses(final Set<CanonicalItemPublicationStatus> canonicalItemPublicationStatuses) {
        // Same clear-then-add contract applies to the status set.
        getCanonicalItemPublicationStatuses().clear();
        getCanonicalItemPublicationStatuses().addAll(canonicalItemPublicationStatuses);
    }

    @Override
    public void addCanonicalItemPublicationStatus(final CanonicalItemPublicationStatus itemErrors) {
        // Despite the parameter name, the argument is a status entry, added to the inverse status
        // set.
        getCanonicalItemPublicationStatuses().add(itemErrors);
    }

    // =========================================================================================
    // Below are JPA-specific implementations
    // =========================================================================================


    @Override
    public boolean equals(final Object obj) {
        // Returns false for null or any unrelated type.
        if ((obj instanceof TargetSystemPublicationEntity) == false) {
            return false;
        }
        final TargetSystemPublicationEntity map = (TargetSystemPublicationEntity) obj;
        // The actual comparison is left to the managed-object base class.
        return super.equals(map);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        // Uses the concrete subclass's simple name and the raw fields. For example, a new
        // sub-publication with id 5 prints `SubTargetSystemPublicationEntity{id=5, status=null,
        // publicationType=null, publicationAction=null, targetSystem=null}`. The action and target
        // system contribute their own toString output.
        stringBuilder.append(getClass().getSimpleName()).append("{id=").append(getId()).append(", status=")
                .append(status).append(", publicationType=").append(publicationType).append(", publicationAction=")
                .append(publicationAction).append(", targetSystem=").append(targetSystem).append('}');

        return stringBuilder.toString();
    }
}
