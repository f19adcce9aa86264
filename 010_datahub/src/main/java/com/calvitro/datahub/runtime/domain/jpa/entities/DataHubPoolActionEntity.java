/*
 * Shared mapping for actions run against a pool: start and end times and a many-to-one pool
 * reference, with actionId as an unmapped alias for the inherited id. As a mapped superclass it
 * adds these columns to each subclass table, such as the CompositionAction table.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * JPA Entity representing the DataHubPoolAction.
 *
 * DataHubPoolActions are performed on {@link DataHubPoolEntity} instances.
 */
@MappedSuperclass
public abstract class DataHubPoolActionEntity extends HybrisManagedObjectEntity implements DataHubPoolAction {

	private Date endTime;
	private DataHubPoolEntity pool;
	private Date startTime;

	/**
	 * Transient, so it maps no column, and reading it returns the inherited id.
	 */
	@Transient
	public Long getActionId() {
		return getId();
	}

	public void setActionId(final Long value) {
		setId(value);
	}


	@Column(name = "starttime")
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(final Date value) {
		this.startTime = value;
	}


	@Column(name = "endtime")
	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(final Date value) {
		this.endTime = value;
	}


	/**
	 * Many actions may reference one pool through the pool column. The DataHubPool overload casts,
	 * so it accepts only DataHubPoolEntity instances or null.
	 */
	@ManyToOne
	@JoinColumn(name = "pool")
	@Override
	public DataHubPoolEntity getPool() {
		return pool;
	}

	public void setPool(final DataHubPool value) {
		setPool((DataHubPoolEntity) value);
	}

	public void setPool(final DataHubPoolEntity value) {
		this.pool = value;
	}



	@SuppressWarnings("all")
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof DataHubPoolActionEntity)) {return false;}
		final DataHubPoolActionEntity entity = (DataHubPoolActionEntity) o;

		return super.equals(entity);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		// Uses the runtime class name, so subclasses print their own name without overriding this
		// method.
		return this.getClass().getSimpleName() + "{" + "id=" + getId() + ", pool=" + pool + '}';
	}
}
