/*
 * Maps a target item to the TargetItem table, tying it to one canonical item, to a target system
 * publication, and to an export code whose string attributes are kept in a separate collection
 * table. Unlike the other item entities, its type code is a fixed constant rather than the value
 * stored in the base class. getCanonicalItemId reads through the lazily fetched canonical item
 * reference, so that reference must be set before the method is called.
 */
package com.calvitro.datahub.domain.jpa.entities;

import com.calvitro.datahub.domain.ManagedCanonicalItem;
import com.calvitro.datahub.domain.ManagedTargetItem;
import com.calvitro.datahub.persistence.jpa.mapping.annotation.RepositoryBean;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.runtime.domain.jpa.entities.TargetSystemPublicationEntity;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

/**
 * Entity class for target item data.
 */
@RepositoryBean(id = "managedTargetItemJpaRepository")
@Entity(name = "ManagedTargetItem")
@Table(name = "TargetItem")
public class ManagedTargetItemEntity extends ManagedBaseDataItemEntity implements ManagedTargetItem {
	private ManagedCanonicalItemEntity canonicalItem;
	private TargetSystemPublicationEntity targetSystemPublication;
	private String exportCode;
	private Map<String,String> exportCodeAttributeMap = new HashMap<>();

	/**
	 * Ignores the base class value and always returns ManagedTargetItem, so every target row is
	 * written with that typecode whatever was set.
	 */
	@Override
	@Column(name = "typecode", nullable = false)
	public String getTypeCode()
	{
		return "ManagedTargetItem";
	}

	/**
	 * Lazy, required and not updatable: the canonical item column is written when the row is
	 * inserted, and later changes to this reference are left out of updates.
	 */
	@Override
	@NotNull
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "canonicalitem", insertable = true, updatable = false)
	public ManagedCanonicalItemEntity getCanonicalItem() {
		return this.canonicalItem;
	}

	public void setCanonicalItem(final ManagedCanonicalItemEntity canonicalItem) {
		this.canonicalItem = canonicalItem;
	}

	/**
	 * Casts from the interface, so an implementation that is not a ManagedCanonicalItemEntity
	 * throws ClassCastException.
	 */
	public void setCanonicalItem(final ManagedCanonicalItem canonicalItem) {
		this.setCanonicalItem((ManagedCanonicalItemEntity) canonicalItem);
	}

	@Override
	@ManyToOne
	@JoinColumn(name = "targetsystempublication")
	public TargetSystemPublicationEntity getTargetSystemPublication() {
		return targetSystemPublication;
	}

	public void setTargetSystemPublication(final TargetSystemPublicationEntity targetSystemPublication) {
		this.targetSystemPublication = targetSystemPublication;
	}

	/**
	 * Same cast as setCanonicalItem, applied to the publication; null passes through and clears
	 * the link.
	 */
	public void setTargetSystemPublication(final TargetSystemPublication targetSystemPublication) {
		this.setTargetSystemPublication((TargetSystemPublicationEntity) targetSystemPublication);
	}

	@Column(name = "exportcode")
	public String getExportCode() {
		return exportCode;
	}

	public void setExportCode(final String exportCode) {
		this.exportCode = exportCode;
	}

	/**
	 * Each map entry becomes one row in ManagedTarItem_expCodeAttrMap, where srcid holds this
	 * item's id and the key and value columns hold the entry.
	 */
	@ElementCollection
	@CollectionTable(name = "ManagedTarItem_expCodeAttrMap", joinColumns = { @JoinColumn(name = "srcid", referencedColumnName = "id") })
	@MapKeyColumn(name = "key")
	@Column(name = "value")
	public Map<String,String> getExportCodeAttributeMap() {
		return exportCodeAttributeMap;
	}

	public void setExportCodeAttributeMap(final Map<String,String> exportCodeAttributeMap) {
		this.exportCodeAttributeMap = exportCodeAttributeMap;
	}

	/**
	 * Transient alias for the base id; unlike the canonical item id, it is not part of the
	 * ManagedTargetItem interface.
	 */
	@Transient
	public long getTargetItemId() {
		return super.getId();
	}

	public void setTargetItemId(final long id) {
		super.setId(id);
	}

	/**
	 * Dereferences canonicalItem without checking it, so a target item with no canonical item set
	 * throws NullPointerException here.
	 */
	@Transient
	@Override
	public long getCanonicalItemId() {
		return canonicalItem.getId();
	}

	/**
	 * Requires a ManagedTargetItemEntity before deferring to the base comparison, so raw and
	 * canonical items never match.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ManagedTargetItemEntity)) {
			return false;
		}
		final ManagedTargetItemEntity o = (ManagedTargetItemEntity) other;
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
