/*
 * Composite kind of target system publication, stored in the TargetSystemPublicationEntity
 * hierarchy under the CompositeTargetSystemPublicationEntity discriminator value. It holds a list
 * of sub-publications and an optional canonical item count. The sub-publication list is exposed
 * both as entities for the mapping and, through a raw cast of the same list, as domain interfaces,
 * and publicationId is an unmapped alias for the inherited id.
 */
package com.calvitro.datahub.runtime.domain.jpa.entities;

import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

@RepositoryBean(id = "compositeTargetSystemPublicationJpaRepository")
@Entity(name = "CompositeTargetSystemPublication")
@DiscriminatorValue("CompositeTargetSystemPublicationEntity")
public class CompositeTargetSystemPublicationEntity extends TargetSystemPublicationEntity implements
		CompositeTargetSystemPublication {

	private List<SubTargetSystemPublicationEntity> subTargetSystemPublicationEntities = new ArrayList<>();
	private Long canonicalItemCount;

	/**
	 * Eager with a separate select, so loading a composite issues an extra query for its
	 * sub-publications instead of a join. No ordering is mapped, so list order is whatever that
	 * query returns, and the owning side is the sub-publication's compositeTargetSystemPublication
	 * property.
	 */
	@OneToMany(mappedBy = "compositeTargetSystemPublication", fetch = FetchType.EAGER)	
	@Fetch(FetchMode.SELECT)
	public List<SubTargetSystemPublicationEntity> getSubTargetSystemPublicationEntities() {
		return subTargetSystemPublicationEntities;
	}

	public void setSubTargetSystemPublicationEntities(final List<SubTargetSystemPublicationEntity> subEntities) {
		this.subTargetSystemPublicationEntities = subEntities;
	}

	@Transient
	public List<SubTargetSystemPublication> getSubTargetSystemPublications() {
		return ((List) getSubTargetSystemPublicationEntities());
	}

	/**
	 * Clears first, so passing the list returned by getSubTargetSystemPublications leaves it
	 * empty; elements must be SubTargetSystemPublicationEntity instances.
	 */
	public void setSubTargetSystemPublications(final List<SubTargetSystemPublication> value) {
		getSubTargetSystemPublications().clear();
		getSubTargetSystemPublications().addAll(value);
	}

	public void addSubTargetSystemPublication(final SubTargetSystemPublication value) {
		getSubTargetSystemPublications().add(value);
	}

	@Column(name = "canonicalitemcount")
	public Long getCanonicalItemCount() {
		return canonicalItemCount;
	}

	public void setCanonicalItemCount(final Long canonicalItemCount) {
		this.canonicalItemCount = canonicalItemCount;
	}

	/**
	 * Transient alias, so it adds no column; reading or writing it goes through the inherited id.
	 */
	@Transient
	public Long getPublicationId() {
		return getId();
	}

	public void setPublicationId(final Long value) {
		setId(value);
	}

	@Override
	public boolean equals(final Object o)
	{
		if (! (o instanceof CompositeTargetSystemPublicationEntity))
		{
			return false;
		}
		final CompositeTargetSystemPublicationEntity entity = (CompositeTargetSystemPublicationEntity) o;

		return super.equals(entity);
	}


	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
