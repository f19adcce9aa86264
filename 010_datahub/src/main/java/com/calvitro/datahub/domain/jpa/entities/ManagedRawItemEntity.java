/*
 * Maps a raw item to the RawItem table, holding its ISO code, extension source, status, delete
 * flag and the data loading action it came with. Its link to canonical items is the inverse side
 * of the CanonicalItem_RawItem table owned by ManagedCanonicalItemEntity, so only changes made
 * from the canonical side produce join rows. As in the canonical entity, the interface-typed
 * collection accessors are views of the entity-typed set, and equality defers to the base entity
 * after a type check.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.domain.ManagedRawItem;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.runtime.domain.jpa.entities.DataLoadingActionEntity;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.Size;

/**
 * Entity class for raw item data.
 */
@RepositoryBean(id = "managedRawItemJpaRepository")
@Entity(name = "ManagedRawItem")
@Table(name = "RawItem")
public class ManagedRawItemEntity extends ManagedBaseDataItemEntity implements ManagedRawItem {
	/**
	 * Primitive flag, so a new raw item starts with false.
	 */
	private boolean delete;

	private String isoCode;

	private String extensionSource;

	private DataLoadingActionEntity dataLoadingAction;

	private RawItemStatusType status; //enum

	private Set<ManagedCanonicalItemEntity> canonicalItemEntities = new HashSet<>();


	@Override
	@Column(name = "typecode", nullable = false)
	public String getTypeCode() {
		return super.getTypeCode();
	}

	@Size(max = 255)
	@Column(name = "isocode")
	@Override
	public String getIsoCode() {
		return isoCode;
	}

	@Override
	public void setIsoCode(final String isoCode) {
		this.isoCode = isoCode;
	}

	@Size(max = 255)
	@Column(name = "extensionsource")
	@Override
	public String getExtensionSource() {
		return extensionSource;
	}

	@Override
	public void setExtensionSource(final String extensionSource) {
		this.extensionSource = extensionSource;
	}

	/**
	 * One-to-one link through the dataloadingaction column; the setter below casts from the
	 * interface, so only DataLoadingActionEntity instances or null are accepted.
	 */
	@Override
	@OneToOne
	@JoinColumn(name = "dataloadingaction")
	public DataLoadingActionEntity getDataLoadingAction() {
		return dataLoadingAction;
	}

	@Override
	public void setDataLoadingAction(final DataLoadingAction dataLoadingAction) {
		this.dataLoadingAction = (DataLoadingActionEntity) dataLoadingAction;
	}

	/**
	 * Stored as the constant's name, but unlike the canonical item's status this column has no
	 * not-null rule, so a raw item can be saved without a status.
	 */
	@Override
	@Column(name = "status")
	@Enumerated(EnumType.STRING)
	public RawItemStatusType getStatus() {
		return status;
	}

	@Override
	public void setStatus(final RawItemStatusType status) {
		this.status = status;
	}

	@Column(name = "delete")
	@Override
	public boolean isDelete() {
		return delete;
	}

	@Override
	public void setDelete(final boolean aDelete) {
		delete = aDelete;
	}

	/**
	 * Transient alias for the base id; setRawItemId writes that same id.
	 */
	@Transient
	@Override
	public long getRawItemId() {
		return super.getId();
	}

	@Override
	public void setRawItemId(final long id) {
		super.setId(id);
	}

	public void setCanonicalItemEntities(final Set<ManagedCanonicalItemEntity> canonicalItemEntities) {
		this.canonicalItemEntities = canonicalItemEntities;
	}

	/**
	 * Inverse side of the CanonicalItem_RawItem mapping: adding a canonical item here, without
	 * also adding this raw item to that item's rawItemEntities, writes no join row.
	 */
	@ManyToMany(mappedBy = "rawItemEntities")
	public Set<ManagedCanonicalItemEntity> getCanonicalItemEntities() {
		return canonicalItemEntities;
	}

	/**
	 * Returns the entity set itself under the interface type, so changes made to the result change
	 * this item's mapped collection.
	 */
	@Override
	@Transient
	public Set<ManagedCanonicalItem> getCanonicalItems() {
		return (Set) getCanonicalItemEntities();
	}

	/**
	 * Clears and refills the existing set to keep the tracked instance; passing the set that
	 * getCanonicalItems returned leaves it empty.
	 */
	@Override
	public void setCanonicalItems(final Set<ManagedCanonicalItem> canonicalItems) {
		this.getCanonicalItems().clear();
		this.getCanonicalItems().addAll(canonicalItems);
	}

	@Override
	public void addCanonicalItem(final ManagedCanonicalItem canonicalItem) {
		this.getCanonicalItems().add(canonicalItem);
	}

	/**
	 * Only another ManagedRawItemEntity can be equal, so a canonical item with the same id never
	 * matches; the rest of the comparison is left to the base class.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ManagedRawItemEntity)) {
			return false;
		}
		final ManagedRawItemEntity o = (ManagedRawItemEntity) other;
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
