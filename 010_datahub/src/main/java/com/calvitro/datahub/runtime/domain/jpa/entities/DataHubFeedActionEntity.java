/*
 * Shared mapping for actions run against a feed: start time, end time and a one-to-one feed
 * reference. As a mapped superclass it has no table of its own, and each concrete subclass table
 * receives these columns.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubFeedAction;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.MappedSuperclass;
import javax.persistence.OneToOne;

/**
 * JPA Entity abstract class representing DataHubFeedAction type used in the generic type mapper.
 */
@MappedSuperclass
public abstract class DataHubFeedActionEntity extends HybrisManagedObjectEntity implements DataHubFeedAction {

	private Date endTime;
	private DataHubFeedEntity feed;
	private Date startTime;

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
	 * One-to-one through the feed column. The interface-typed setter below casts to the entity
	 * type, so it accepts only DataHubFeedEntity instances or null.
	 */
	@OneToOne
	@JoinColumn(name = "feed")
	@Override
	public DataHubFeedEntity getFeed() {
		return feed;
	}

	public void setFeed(final DataHubFeedEntity value) {
		this.feed = value;
	}

	public void setFeed(final DataHubFeed value) {
		setFeed((DataHubFeedEntity) value);
	}



	@SuppressWarnings("all")
	@Override
	public boolean equals(final Object o) {
		// A null argument fails the instanceof test and returns false; otherwise identity
		// comparison is left to the base entity.
		if (!(o instanceof DataHubFeedActionEntity)) {return false;}
		final DataHubFeedActionEntity entity = (DataHubFeedActionEntity) o;

		return super.equals(entity);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
