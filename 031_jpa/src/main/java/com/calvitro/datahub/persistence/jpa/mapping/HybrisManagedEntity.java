package com.calvitro.datahub.persistence.jpa.mapping;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * 'Hybris-managed' entity model.
 */
public interface HybrisManagedEntity extends Serializable {

	/**
	 * Entity's unique id getter.
	 * @return the id of the entity.
	 */
	@Id
	public Long getId();

	/**
	 * Entity's unique id setter.
	 * @param id
	 *      the id of the entity.
	 */
	public void setId(Long id);

	/**
	 * Entity's tenant id getter.
	 * @return the tenantId of the entity.
	 */
	@Column(name = "tenant", nullable = false)
	public String getTenant();

	/**
	 * Entity's tenant id setter.
	 * @param tenantId
	 * 		the tenantId of the entity.
	 */
	public void setTenant(String tenantId);

	/**
	 * Entity's type code getter.
	 * @return the typeCode of the entity.
	 */
	@Transient
	public String getTypeCode();

	/**
	 * Entity's type code setter.
	 * @param itemType
	 * 		the typeCode of the entity.
	 */
	public void setTypeCode(String itemType);

	/**
	 * Item's last modification time.
	 *
	 * @return the date of the entity's last modification.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "modifiedtime", nullable = false)
	public Date getModifiedTime();

	/**
	 * Item's creation time.
	 *
	 * @return the date of the entity's creation.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "creationtime", nullable = false)
	public Date getCreationTime();
}
