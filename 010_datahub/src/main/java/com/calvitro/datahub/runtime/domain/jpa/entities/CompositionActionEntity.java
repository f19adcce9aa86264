/*
 * Composition action on a pool, stored in the CompositionAction table. It combines the inherited
 * pool, start and end columns with a required status saved by enum name and an optional count.
 * Equality and hash code defer to the base entity after a type check.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.validation.constraints.NotNull;

/**
 * JPA entity representing the CompositionAction.
 */
@RepositoryBean(id = "compositionActionJpaRepository")
@Entity(name = "CompositionAction")
@Table(name = "CompositionAction")
public class CompositionActionEntity extends DataHubPoolActionEntity implements CompositionAction {

	private Long count;
	private CompositionActionStatusType status;

	/**
	 * Overridden only to put the non-null typecode column mapping on the inherited type code.
	 */
	@Column(name = "typecode", nullable = false)
	@Override
	public String getTypeCode() {
		return super.getTypeCode();
	}

	@NotNull
	@Column(name = "status", nullable = false)
	@Enumerated(EnumType.STRING)
	public CompositionActionStatusType getStatus() {
		return status;
	}

	public void setStatus(final CompositionActionStatusType value) {
		this.status = value;
	}

	/**
	 * Nullable Long column, so a missing count is stored as SQL NULL, distinct from zero.
	 */
	@Column(name = "count")
	public Long getCount() {
		return count;
	}

	public void setCount(final Long value) {
		this.count = value;
	}



	@SuppressWarnings("all")
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof CompositionActionEntity)) {return false;}
		final CompositionActionEntity entity = (CompositionActionEntity) o;

		return super.equals(entity);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		// Replaces the base form to add the status, and includes the pool's own toString.
		return "CompositionActionEntity{" + "id=" + getId() + ", status=" + status + ", pool=" + getPool() + '}';
	}
}
