/*
 * Maps a pool to the DataHubPool table: a required pool name, optional composition and publication
 * strategies, and the feeds linked to it. The feed link is the inverse of DataHubFeedEntity's pool
 * set, so this side reads the DataHubFeed_Pool rows but does not write them. Feeds are also
 * exposed as domain interfaces through a raw cast of the same set, and poolId aliases the
 * inherited id.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.domain.jpa.entities.HybrisManagedObjectEntity;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.DataHubFeed;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * JPA Entity representing DataHubPool type used in the generic type mapper.
 */
@RepositoryBean(id = "dataHubPoolJpaRepository")
@Entity(name = "DataHubPool")
@Table(name = "DataHubPool")
public class DataHubPoolEntity extends HybrisManagedObjectEntity implements DataHubPool {

	/**
	 * Fixed serialization version: changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -3335694035997214823L;

	private String compositionStrategy;
	private String publicationStrategy;
	private String poolName;

	private Set<DataHubFeedEntity> feedEntities = new HashSet<>();

	@Column(name = "typecode", nullable = false)
	@Override
	public String getTypeCode() {
		return super.getTypeCode();
	}

	@NotNull
	@Size(max = 255)
	@Column(name = "poolname", nullable = false)
	public String getPoolName() {
		return poolName;
	}

	public void setPoolName(final String value) {
		this.poolName = value;
	}

	@Size(max = 255)
	@Column(name = "compositionstrategy")
	public String getCompositionStrategy() {
		return compositionStrategy;
	}

	public void setCompositionStrategy(final String value) {
		this.compositionStrategy = value;
	}


	@Size(max = 255)
	@Column(name = "publicationstrategy")
	public String getPublicationStrategy() {
		return publicationStrategy;
	}

	public void setPublicationStrategy(final String value) {
		this.publicationStrategy = value;
	}


	/**
	 * Inverse side mapped by poolEntities, so addFeed and setFeeds change only memory. For the
	 * link to be stored, the feed's pool set must contain this pool.
	 */
	@ManyToMany(mappedBy = "poolEntities")
	public Set<DataHubFeedEntity> getFeedEntities() {
		return feedEntities;
	}

	public void setFeedEntities(final Set<DataHubFeedEntity> value) {
		this.feedEntities = value;
	}

	@Transient
	public Set<DataHubFeed> getFeeds() {
		return ((Set) getFeedEntities());
	}

	/**
	 * Clears first, so passing the set returned by getFeeds empties it.
	 */
	public void setFeeds(final Set<DataHubFeed> value) {
		getFeeds().clear();
		getFeeds().addAll(value);
	}

	public void addFeed(final DataHubFeed value) {
		getFeeds().add(value);
	}

	@Transient
	public Long getPoolId() {
		return getId();
	}

	public void setPoolId(final Long value) {
		setId(value);
	}


	@SuppressWarnings("all")
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof DataHubPoolEntity)){
			return false;
		}
		final DataHubPoolEntity entity = (DataHubPoolEntity) o;

		return super.equals(entity);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		// Reads the inherited id field directly rather than calling getId.
		return String.format("DataHubPoolEntity{id=%s, name=%s}", id, poolName);
	}
}
