/*
 * Maps one canonical item's publication outcome for one target system publication to the
 * CanItemPubStatus table. It holds a required status stored by enum name, an optional detail text,
 * required references to the item and the publication, and the error rows that point back at it.
 * Interface-typed setters and accessors cast to and from the entity types, so the entity and
 * domain views share one object and one error set. Equality and hash code come from the inherited
 * base entity.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * JPA Entity representing CanonicalItemPublicationStatus type used in the generic type mapper.
 */
@RepositoryBean(id = "canonicalItemPublicationStatusJpaRepository")
@Entity(name = "CanonicalItemPublicationStatus")
@Table(name = "CanItemPubStatus")
public class CanonicalItemPublicationStatusEntity extends HybrisManagedObjectEntity implements
		CanonicalItemPublicationStatus {

	private ManagedCanonicalItemEntity canonicalItem;
	private Set<DataHubPublicationErrorEntity> publicationErrorEntities = new HashSet<>();
	private CanonicalItemPublicationStatusType status;
	private String statusDetail;
	private TargetSystemPublicationEntity targetSystemPublication;

	/**
	 * Overridden only to attach the non-null typecode column mapping to the inherited type code.
	 */
	@Column(name = "typecode", nullable = false)
	@Override
	public String getTypeCode() {
		return super.getTypeCode();
	}


	/**
	 * The join column is insertable but not updatable, so the publication set before the first
	 * insert is the one stored; later setter calls change only the in-memory field.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "targetsystempublication", insertable = true, updatable = false)
	@Override
	public TargetSystemPublicationEntity getTargetSystemPublication() {
		return targetSystemPublication;
	}

	public void setTargetSystemPublication(final TargetSystemPublicationEntity value) {
		this.targetSystemPublication = value;
	}

	/**
	 * Casts to the entity type, so any other implementation of the interface fails with
	 * ClassCastException, while null passes through and clears the field.
	 */
	public void setTargetSystemPublication(final TargetSystemPublication value) {
		setTargetSystemPublication((TargetSystemPublicationEntity) value);
	}


	/**
	 * Same write-once rule as the publication reference: changing the item after insert is not
	 * written to the canonicalitem column.
	 */
	@NotNull
	@ManyToOne
	@JoinColumn(name = "canonicalitem", insertable = true, updatable = false)
	@Override
	public ManagedCanonicalItemEntity getCanonicalItem() {
		return canonicalItem;
	}

	public void setCanonicalItem(final ManagedCanonicalItemEntity value) {
		this.canonicalItem = value;
	}

	public void setCanonicalItem(final ManagedCanonicalItem value) {
		setCanonicalItem((ManagedCanonicalItemEntity) value);
	}


	/**
	 * Stored by enum constant name, so renaming a constant leaves existing rows matching no
	 * constant.
	 */
	@NotNull
	@Column(name = "status", nullable = false)
	@Enumerated(EnumType.STRING)
	public CanonicalItemPublicationStatusType getStatus() {
		return status;
	}

	public void setStatus(final CanonicalItemPublicationStatusType value) {
		this.status = value;
	}


	@Size(max = 255)
	@Column(name = "statusdetail")
	public String getStatusDetail() {
		return statusDetail;
	}

	public void setStatusDetail(final String value) {
		this.statusDetail = value;
	}


	/**
	 * Inverse side of the relation owned by the error entity's canonicalItemPublicationStatus
	 * property, so adding to this set alone does not write the link; the error's own reference
	 * must be set.
	 */
	@OneToMany(mappedBy = "canonicalItemPublicationStatus")
	public Set<DataHubPublicationErrorEntity> getPublicationErrorEntities() {
		return publicationErrorEntities;
	}

	public void setPublicationErrorEntities(final Set<DataHubPublicationErrorEntity> value) {
		this.publicationErrorEntities = value;
	}

	/**
	 * Returns the same set object through a raw cast, not a copy, so changes made through either
	 * getter show in both; elements added here must be DataHubPublicationErrorEntity instances to
	 * match the mapped type.
	 */
	@Transient
	public Set<DataHubPublicationError> getPublicationErrors() {
		return ((Set) getPublicationErrorEntities());
	}

	/**
	 * Clears before copying, so passing the set returned by getPublicationErrors leaves it empty,
	 * and a null argument throws only after the set has been cleared.
	 */
	public void setPublicationErrors(final Set<DataHubPublicationError> value) {
		getPublicationErrors().clear();
		getPublicationErrors().addAll(value);
	}

	public void addPublicationError(final DataHubPublicationError value) {
		getPublicationErrors().add(value);
	}



	@SuppressWarnings("all")
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof CanonicalItemPublicationStatusEntity)) {return false;}
		final CanonicalItemPublicationStatusEntity entity = (CanonicalItemPublicationStatusEntity) o;

		return super.equals(entity);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		return "CanonicalItemPublicationStatusEntity{" + "id=" + getId() + ", status=" + status + ", canonicalItem="
				+ canonicalItem + ", targetSystemPublication=" + targetSystemPublication + '}';
	}
}
