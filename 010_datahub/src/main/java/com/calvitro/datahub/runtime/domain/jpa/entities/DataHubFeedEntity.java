/*
 * Maps a data feed to the DataHubFeed table: a required name, an optional description, pooling
 * strategy and condition, default composition and publication strategies, and the pools it feeds.
 * The feed owns the many-to-many link to pools through the DataHubFeed_Pool join table, so pool
 * membership is written from this side. Pools are exposed both as entities and, through a raw cast
 * of the same set, as domain interfaces, and feedId is an unmapped alias for the inherited id.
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
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@RepositoryBean(id = "dataHubFeedJpaRepository")
@Entity(name = "DataHubFeed")
@Table(name = "DataHubFeed")
public class DataHubFeedEntity extends HybrisManagedObjectEntity implements DataHubFeed {

	private String defaultCompositionStrategy;
	private String defaultPublicationStrategy;
	private String description;
	private String name;
	private String poolingCondition;
	private String poolingStrategy;
	private Set<DataHubPoolEntity> poolEntities = new HashSet<>();

	@Column(name = "typecode", nullable = false)
	@Override
	public String getTypeCode() {
		return super.getTypeCode();
	}


	/**
	 * Both Bean Validation and the column definition require a name, and validation also caps it
	 * at 255 characters.
	 */
	@NotNull
	@Size(max = 255)
	@Column(name = "name", nullable = false)
	public String getName() {
		return name;
	}

	public void setName(final String value) {
		this.name = value;
	}


	@Size(max = 255)
	@Column(name = "description")
	public String getDescription() {
		return description;
	}

	public void setDescription(final String value) {
		this.description = value;
	}


	@Size(max = 255)
	@Column(name = "poolingstrategy")
	public String getPoolingStrategy() {
		return poolingStrategy;
	}

	public void setPoolingStrategy(final String value) {
		this.poolingStrategy = value;
	}


	@Size(max = 255)
	@Column(name = "poolingcondition")
	public String getPoolingCondition() {
		return poolingCondition;
	}

	public void setPoolingCondition(final String value) {
		this.poolingCondition = value;
	}


	@Size(max = 255)
	@Column(name = "defaultcompositionstrategy")
	public String getDefaultCompositionStrategy() {
		return defaultCompositionStrategy;
	}

	public void setDefaultCompositionStrategy(final String value) {
		this.defaultCompositionStrategy = value;
	}


	@Size(max = 255)
	@Column(name = "defaultpublicationstrategy")
	public String getDefaultPublicationStrategy() {
		return defaultPublicationStrategy;
	}

	public void setDefaultPublicationStrategy(final String value) {
		this.defaultPublicationStrategy = value;
	}


	/**
	 * Owning side: each DataHubFeed_Pool row holds this feed's ID in srcid and the pool's ID in
	 * destid. DataHubPoolEntity maps the same table through mappedBy, so a change to a pool's feed
	 * set is not persisted unless this set changes too.
	 */
	@ManyToMany
	@JoinTable(name = "DataHubFeed_Pool", joinColumns = {@JoinColumn(name = "srcid", referencedColumnName = "ID")}, inverseJoinColumns = {@JoinColumn(name = "destid", referencedColumnName = "ID")})
	public Set<DataHubPoolEntity> getPoolEntities() {
		return poolEntities;
	}

	public void setPoolEntities(final Set<DataHubPoolEntity> value) {
		this.poolEntities = value;
	}

	@Transient
	public Set<DataHubPool> getPools() {
		return ((Set) getPoolEntities());
	}

	/**
	 * Clears before copying, so passing the set from getPools empties it; elements must be
	 * DataHubPoolEntity instances because the set is the mapped one.
	 */
	public void setPools(final Set<DataHubPool> value) {
		getPools().clear();
		getPools().addAll(value);
	}

	public void addPool(final DataHubPool value) {
		getPools().add(value);
	}

	/**
	 * Transient, so it maps no column; the value is the inherited id returned as a primitive long.
	 */
	@Transient
	public long getFeedId() {
		return getId();
	}

	public void setFeedId(final long value) {
		setId(value);
	}



	@SuppressWarnings("all")
	@Override
	public boolean equals(final Object o) {
		if (!(o instanceof DataHubFeedEntity)) {return false;}
		final DataHubFeedEntity entity = (DataHubFeedEntity) o;

		return super.equals(entity);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
