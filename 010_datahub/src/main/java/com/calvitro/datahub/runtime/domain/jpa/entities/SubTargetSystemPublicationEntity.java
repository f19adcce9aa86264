/*
 * Maps one ordered member of a composite publication as a target-system publication subtype. It
 * shares the base class's single table and is told apart by its discriminator value. It adds a
 * many-to-one link to its composite parent, stored in the `compositetargetsystempub` column, and
 * an order number. The interface setter accepts the domain type but casts it to the entity type.
 * The publication id is the inherited entity id under another name.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * JPA implementation of {@link com.calvitro.datahub.runtime.domain.SubTargetSystemPublication}.
 */
@RepositoryBean(id = "subTargetSystemPublicationJpaRepository")
@Entity(name = "SubTargetSystemPublication")
@DiscriminatorValue(value = "SubTargetSystemPublicationEntity")
public class SubTargetSystemPublicationEntity extends TargetSystemPublicationEntity implements SubTargetSystemPublication {

    /**
     * Parent composite; JPA reads and writes it through the annotated getter.
     */
    private CompositeTargetSystemPublicationEntity compositeTargetSystemPublication;
    /**
     * Position within the composite, mapped to `subpuborder`; it may be null because it is a boxed
     * Integer.
     */
    private Integer subPubOrder;

    /**
     * @return the compositeTargetSystemPublication
     */
    @Override
    @ManyToOne
    @JoinColumn(name = "compositetargetsystempub")
    public CompositeTargetSystemPublicationEntity getCompositeTargetSystemPublication() {
        return compositeTargetSystemPublication;
    }

    /**
     * The interface overload only casts. A non-entity implementation throws ClassCastException,
     * while null passes the cast and clears the link.
     */
    @Override
    public void setCompositeTargetSystemPublication(final CompositeTargetSystemPublication compositeTargetSystemPublication) {
        setCompositeTargetSystemPublication((CompositeTargetSystemPublicationEntity) compositeTargetSystemPublication);
    }

    /**
     * @param compositeTargetSystemPublication the compositeTargetSystemPublication to set
     */
    public void setCompositeTargetSystemPublication(final CompositeTargetSystemPublicationEntity compositeTargetSystemPublication) {
        this.compositeTargetSystemPublication = compositeTargetSystemPublication;
    }

    /**
     * @return the subPubOrder
     */
    @Override
    @Column(name = "subpuborder")
    public Integer getSubPubOrder() {
        return subPubOrder;
    }

    /**
     * @param subPubOrder the subPubOrder to set
     */
    @Override
    public void setSubPubOrder(final Integer subPubOrder) {
        this.subPubOrder = subPubOrder;
    }

    /**
     * @return the publicationId
     */
    @Override
    @Transient
    public Long getPublicationId() {
        // Transient, so no separate column exists; the value is the entity id.
        return getId();
    }

    // =========================================================================================
    // Below are JPA-specific implementations
    // =========================================================================================


    /**
     * {@inheritDoc}
     */
    @Override
    public void setPublicationId(final Long publicationId) {
        // Writes the entity id itself, so this changes the object's identity.
        setId(publicationId);
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof is false for null, so `equals(null)` returns false.
        if ((obj instanceof SubTargetSystemPublicationEntity) == false) {
            return false;
        }
        final SubTargetSystemPublicationEntity map = (SubTargetSystemPublicationEntity) obj;
        // No check on the composite link or order; equality is whatever the base classes decide.
        return super.equals(map);
    }

    @Override
    public int hashCode() {
        // Delegates like equals, so equal objects keep equal hash codes.
        return super.hashCode();
    }
}
