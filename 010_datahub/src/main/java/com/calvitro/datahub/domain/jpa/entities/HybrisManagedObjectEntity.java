/*
 * Mapped superclass holding the id, tenant, type code and timestamp properties shared by entity
 * subclasses. JPA lifecycle callbacks keep the timestamps current: onCreate runs before the first
 * insert and onUpdate before each update. Equality and hash code rest on the id alone, so an
 * entity that has not yet been given an id equals only itself.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.persistence.jpa.mapping.HybrisManagedEntity;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * Base of every entity the hub manages: id, tenant, type code and the creation and modification times, which
 * are set when the entity is first stored and whenever it is updated. Subclasses map the type code to their
 * own column.
 */
@MappedSuperclass
public abstract class HybrisManagedObjectEntity implements HybrisManagedEntity {

	private static final long serialVersionUID = 1L;

	protected Long id;
	private String tenant;
	private String typeCode;
	private Date creationTime;
	private Date modifiedTime;

	@Id
	@Column(name = "id", nullable = false)
	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(final Long id) {
		this.id = id;
	}

	@Column(name = "tenant", nullable = false)
	@Override
	public String getTenant() {
		return tenant;
	}

	@Override
	public void setTenant(final String tenant) {
		this.tenant = tenant;
	}

	@Transient
	@Override
	public String getTypeCode() {
		return typeCode;
	}

	@Override
	public void setTypeCode(final String typeCode) {
		this.typeCode = typeCode;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "creationtime", nullable = false)
	@Override
	public Date getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(final Date creationTime) {
		this.creationTime = creationTime;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "modifiedtime", nullable = false)
	@Override
	public Date getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(final Date modifiedTime) {
		this.modifiedTime = modifiedTime;
	}

	@PrePersist
	protected void onCreate() {
		final Date now = new Date();
		// A creation time already set before persisting is kept; only a missing one is filled.
		if (creationTime == null) {
			creationTime = now;
		}
		// For a new entity with no preset creation time, both stamps get the same instant.
		modifiedTime = now;
	}

	@PreUpdate
	protected void onUpdate() {
		modifiedTime = new Date();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// Any two instances of subclasses with the same non-null id are equal, whatever their
		// concrete types.
		return o instanceof HybrisManagedObjectEntity && id != null && id.equals(((HybrisManagedObjectEntity) o).getId());
	}

	@Override
	public int hashCode() {
		// Gives 0 for a null id, so the hash changes once an id is assigned.
		return Objects.hashCode(id);
	}
}
