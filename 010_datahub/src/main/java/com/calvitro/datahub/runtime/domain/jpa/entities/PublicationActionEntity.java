/*
 * JPA entity for a publication action, kept in the PublicationAction table with single-table
 * inheritance, so subclasses share the table and are told apart by the typecode discriminator. It
 * holds a status and the set of target system publications that point back to it. The
 * TargetSystemPublication-typed accessors are views of the same entity set through a raw cast, not
 * copies. Equality is the superclass's once the type matches.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

@Entity(name = "PublicationAction")
@Table(name = "PublicationAction")
@RepositoryBean(id = "publicationActionJpaRepository")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "typecode")
@DiscriminatorValue("PublicationAction")
public class PublicationActionEntity extends DataHubPoolActionEntity implements PublicationAction {
    private PublicationActionStatusType status;
    private Set<TargetSystemPublicationEntity> targetSystemPublicationEntities = new HashSet<>();

    @Column(name = "typecode", nullable = false, insertable = false, updatable = false)
    @Override
    public String getTypeCode() {
        return super.getTypeCode();
    }

    /**
     * mappedBy makes the publicationAction property on each element the owner of the link, so
     * adding to this set alone does not write the foreign key.
     */
    @OneToMany(mappedBy = "publicationAction")
    public Set<TargetSystemPublicationEntity> getTargetSystemPublicationEntities() {
        return targetSystemPublicationEntities;
    }

    public void setTargetSystemPublicationEntities(Set<TargetSystemPublicationEntity> targetSystemPublicationEntities) {
        this.targetSystemPublicationEntities = targetSystemPublicationEntities;
    }

    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    @NotNull
    public PublicationActionStatusType getStatus() {
        return status;
    }

    public void setStatus(final PublicationActionStatusType status) {
        this.status = status;
    }

    @Transient
    public Set<TargetSystemPublication> getTargetSystemPublications() {
        // The raw cast returns the entity set itself, so only TargetSystemPublicationEntity
        // instances should be added through it, since the entity-typed getter reads the same set.
        return (Set) getTargetSystemPublicationEntities();
    }

    public void setTargetSystemPublications(Set<TargetSystemPublication> targetSystemPublications) {
        // The set is refilled in place, keeping the same instance. Passing the set this getter
        // returns leaves it empty, because it is cleared before addAll, and a null argument throws
        // after the clear.
        getTargetSystemPublications().clear();
        getTargetSystemPublications().addAll(targetSystemPublications);
    }

    /**
     * Adds to the shared entity set, so the same element-type rule as the interface getter
     * applies.
     */
    public void addTargetSystemPublication(TargetSystemPublication targetSystemPublication) {
        getTargetSystemPublications().add(targetSystemPublication);
    }

    @Override
    public boolean equals(final Object other) {
        // Non-matching types and null are rejected; matching objects are compared by the
        // superclass.
        if (!(other instanceof PublicationActionEntity)) {
            return false;
        }
        final PublicationActionEntity that = (PublicationActionEntity) other;
        return super.equals(that);
    }
}
