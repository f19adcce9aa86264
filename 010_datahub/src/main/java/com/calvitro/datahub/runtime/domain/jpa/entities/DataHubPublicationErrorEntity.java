/*
 * Maps one publication error to the PublicationError table: a required code of at most 255
 * characters, a required message, a required target system publication, and optionally the item
 * publication status it belongs to. It owns the link that CanonicalItemPublicationStatusEntity
 * lists through mappedBy, so an error joins a status's error set in the database only when
 * canonicalItemPublicationStatus is set here. Interface-typed setters cast to the entity types.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * JPA Entity representing the DataHubPublicationError instances.
 *
 */
@RepositoryBean(id = "dataHubPublicationErrorJpaRepository")
@Entity(name = "DataHubPublicationError")
@Table(name = "PublicationError")
public class DataHubPublicationErrorEntity extends HybrisManagedObjectEntity implements DataHubPublicationError {

	private CanonicalItemPublicationStatusEntity canonicalItemPublicationStatus;
	private String code;
	private String message;
	private TargetSystemPublicationEntity targetSystemPublication;

	@Column(name = "typecode", nullable = false)
	@Override
	public String getTypeCode() {
		return super.getTypeCode();
	}


	/**
	 * Insertable but not updatable, so the publication set before the first insert stays in the
	 * column even if the field changes later.
	 */
	@Override
	@NotNull
	@ManyToOne
	@JoinColumn(name = "targetsystempublication", insertable = true, updatable = false)
	public TargetSystemPublicationEntity getTargetSystemPublication() {
		return targetSystemPublication;
	}

	public void setTargetSystemPublication(final TargetSystemPublicationEntity value) {
		this.targetSystemPublication = value;
	}

	public void setTargetSystemPublication(final TargetSystemPublication value) {
		setTargetSystemPublication((TargetSystemPublicationEntity) value);
	}


	@NotNull
	@Column(name = "message", nullable = false)
	public String getMessage() {
		return message;
	}

	public void setMessage(final String value) {
		this.message = value;
	}


	@NotNull
	@Size(max = 255)
	@Column(name = "code", nullable = false)
	public String getCode() {
		return code;
	}

	public void setCode(final String value) {
		this.code = value;
	}


	/**
	 * Lazy, so loading an error does not load its status until the reference is accessed. The join
	 * column is nullable, so an error may belong to a publication without any status.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "canonicalitempublicationstatus")
	@Override
	public CanonicalItemPublicationStatusEntity getCanonicalItemPublicationStatus() {
		return canonicalItemPublicationStatus;
	}

	public void setCanonicalItemPublicationStatus(final CanonicalItemPublicationStatusEntity value) {
		this.canonicalItemPublicationStatus = value;
	}

	/**
	 * Casts, so it accepts only CanonicalItemPublicationStatusEntity instances or null.
	 */
	public void setCanonicalItemPublicationStatus(final CanonicalItemPublicationStatus canonicalItemPublicationStatus) {
		setCanonicalItemPublicationStatus((CanonicalItemPublicationStatusEntity) canonicalItemPublicationStatus);
	}

	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof DataHubPublicationErrorEntity)) {
			return false;
		}
		final DataHubPublicationErrorEntity entity = (DataHubPublicationErrorEntity) o;

		return super.equals(entity);
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
