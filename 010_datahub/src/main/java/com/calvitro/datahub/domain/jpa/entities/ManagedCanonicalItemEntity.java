/*
 * Maps a canonical item to the CanonicalItem table, with the JPA mapping annotations placed on the
 * getters rather than on the fields. The item links to its raw items through the
 * CanonicalItem_RawItem join table, and this side owns that mapping. Its publication statuses are
 * the inverse side of a one-to-many whose foreign key belongs to the status entity's canonicalItem
 * property. The interface-typed accessors getRawItems and getPublicationStatuses hand back the
 * same backing sets as the entity-typed getters, so a change made through either view reaches the
 * mapped collection. Equality and hashing defer to the base entity.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.domain.ManagedRawItem;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.jpa.entities.CanonicalItemPublicationStatusEntity;
import com.calvitro.datahub.runtime.domain.jpa.entities.CompositionActionEntity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Entity class for canonical item data.
 */
@RepositoryBean(id = "managedCanonicalItemJpaRepository")
@Entity(name = "ManagedCanonicalItem")
@Table(name = "CanonicalItem")
public class ManagedCanonicalItemEntity extends ManagedBaseDataItemEntity implements ManagedCanonicalItem {
	private static final long serialVersionUID = -582144127689785590L;
	/**
	 * Starts as an empty set so that the add and set methods work on a new entity;
	 * setPublicationStatusEntities can still replace it with any set, or with null.
	 */
	private Set<CanonicalItemPublicationStatusEntity> publicationStatusEntities = new HashSet<>();
	private Set<ManagedRawItemEntity> rawItemEntities = new HashSet<>();
	private CompositionStatusType status;
	private String compositionStatusDetail;
	private String integrationKey;
	private CompositionActionEntity compositionAction;

	/**
	 * Overridden only to attach the non-nullable typecode column to the value kept by the base
	 * class.
	 */
	@Override
	@Column(name = "typecode", nullable = false)
	public String getTypeCode() {
		return super.getTypeCode();
	}

	/**
	 * Transient because it reads the same id as the base getter, which keeps the id from being
	 * mapped a second time.
	 */
	@Transient
	@Override
	public long getCanonicalItemId() {
		return super.getId();
	}

	/**
	 * Writes straight through to the base id, so getCanonicalItemId and getId always return one
	 * value.
	 */
	@Override
	public void setCanonicalItemId(final long id) {
		super.setId(id);
	}

	/**
	 * Stored as the enum constant's name, so renaming a CompositionStatusType constant stops
	 * existing rows from being read back; null is rejected by both validation and the column
	 * constraint.
	 */
	@Override
	@NotNull
	@Column(name = "status", nullable = false)
	@Enumerated(EnumType.STRING)
	public CompositionStatusType getStatus() {
		return status;
	}

	@Override
	public void setStatus(final CompositionStatusType status) {
		this.status = status;
	}

	/**
	 * Bean validation flags a detail longer than 255 characters as invalid; the value is not
	 * shortened.
	 */
	@Override
	@Size(max = 255)
	@Column(name = "compositionstatusdetail")
	public String getCompositionStatusDetail() {
		return compositionStatusDetail;
	}

	@Override
	public void setCompositionStatusDetail(final String compositionStatusDetail) {
		this.compositionStatusDetail = compositionStatusDetail;
	}

	@Size(max = 255)
	@Column(name = "integrationkey")
	@Override
	public String getIntegrationKey() {
		return integrationKey;
	}

	@Override
	public void setIntegrationKey(final String integrationKey) {
		this.integrationKey = integrationKey;
	}

	/**
	 * Inverse side of the association: the canonicalItem reference on each status entity owns the
	 * foreign key, so adding a status only to this set writes no link.
	 */
	@OneToMany(mappedBy = "canonicalItem")
	public Set<CanonicalItemPublicationStatusEntity> getPublicationStatusEntities() {
		return publicationStatusEntities;
	}

	public void setPublicationStatusEntities(final Set<CanonicalItemPublicationStatusEntity> publicationStatusEntities) {
		this.publicationStatusEntities = publicationStatusEntities;
	}

	@Override
	@ManyToOne
	@JoinColumn(name = "compositionaction")
	public CompositionActionEntity getCompositionAction() {
		return compositionAction;
	}

	/**
	 * Casts the interface value to the entity type, so any other CompositionAction implementation
	 * throws ClassCastException; null passes the cast and clears the link.
	 */
	@Override
	public void setCompositionAction(final CompositionAction compositionAction) {
		this.setCompositionAction((CompositionActionEntity) compositionAction);
	}

	public void setCompositionAction(final CompositionActionEntity compositionAction) {
		this.compositionAction = compositionAction;
	}

	/**
	 * Owning side of the many-to-many: each join row pairs this item's id in srcid with a raw
	 * item's id in destid, and ManagedRawItemEntity maps the same rows as the inverse side.
	 */
	@ManyToMany
	@JoinTable(name = "CanonicalItem_RawItem", joinColumns = { @JoinColumn(name = "srcid", referencedColumnName = "id") }, inverseJoinColumns = { @JoinColumn(name = "destid", referencedColumnName = "id") })
	public Set<ManagedRawItemEntity> getRawItemEntities() {
		return rawItemEntities;
	}

	public void setRawItemEntities(final Set<ManagedRawItemEntity> rawItemEntities) {
		this.rawItemEntities = rawItemEntities;
	}

	/**
	 * The raw cast returns the entity set itself under the interface type, not a copy, so callers
	 * change the mapped collection directly.
	 */
	@Override
	@Transient
	public Set<CanonicalItemPublicationStatus> getPublicationStatuses() {
		return (Set) getPublicationStatusEntities();
	}

	/**
	 * Clears the existing set and refills it, so the collection instance held by the persistence
	 * provider stays the same; passing the set returned by getPublicationStatuses empties it,
	 * because it is cleared before the copy.
	 */
	@Override
	public void setPublicationStatuses(final Set<CanonicalItemPublicationStatus> publicationStatuses) {
		this.getPublicationStatuses().clear();
		this.getPublicationStatuses().addAll(publicationStatuses);
	}

    @Override
	public void addPublicationStatus(final CanonicalItemPublicationStatus publicationStatus) {
		this.getPublicationStatuses().add(publicationStatus);
	}

	/**
	 * Returns the raw item entity set itself under the interface type, in the same way as
	 * getPublicationStatuses.
	 */
	@Override
	@Transient
	public Set<ManagedRawItem> getRawItems() {
		return (Set) getRawItemEntities();
	}

	/**
	 * Clear-then-refill on the same instance, as in setPublicationStatuses; a null argument throws
	 * only after the set has already been cleared.
	 */
	@Override
	public void setRawItems(final Set<ManagedRawItem> rawItems) {
		this.getRawItems().clear();
		this.getRawItems().addAll(rawItems);
	}

	@Override
	public void addRawItem(final ManagedRawItem rawItem) {
		this.getRawItems().add(rawItem);
	}

	/**
	 * Only another ManagedCanonicalItemEntity can be equal, so a raw or target item with the same
	 * id is never equal from this side; beyond the type check, the comparison is left to the base
	 * class.
	 */
	@Override
	public boolean equals(final Object other) {
		if(!(other instanceof ManagedCanonicalItemEntity)) {
			return false;
		}

		final ManagedCanonicalItemEntity o = (ManagedCanonicalItemEntity) other;
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Reads integrationKey and status from the fields, and reads type, id and data pool through
	 * the base getters; none of the collections are printed.
	 */
	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder();

		result.append("ManagedCanonicalItemEntity{");
		result.append("type='" + this.getItemType() + '\'');
		result.append(", id='" + this.getId() + '\'');
		result.append(", integrationKey='" + this.integrationKey + '\'');
		result.append(", status=" + this.status);
		result.append(", dataPool='" + this.getDataPool() + '\'');
		result.append('}');

		return result.toString();
	}
}
