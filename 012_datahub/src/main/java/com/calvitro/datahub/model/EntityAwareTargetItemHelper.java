package com.calvitro.datahub.model;

import com.calvitro.commons.tenant.TenantContextService;
import com.calvitro.datahub.domain.jpa.entities.ManagedTargetItemEntity;
import com.calvitro.datahub.repository.converter.CanonicalItemConverter;

import org.springframework.beans.factory.annotation.Required;

/**
 * Persistence unit aware helper.<br>
 * The purpose of this class is to provide persistent related objects management.<br>
 * In other words, it helps transfers data object that are not known in same persistence context or not knows at all, to managed objects process.
 * <p>
 * WARNING: non-thread safe
 *
 */
public class EntityAwareTargetItemHelper
{
	private TenantContextService tenantContextService;
	private CanonicalItemConverter canonicalItemConverter;

	/**
	 * Returns the entity behind the item's delegate, or creates one and attaches it through a new
	 * delegate so later calls return the same entity.
	 */
	public ManagedTargetItemEntity getManagedEntity(final TargetItem item)
	{
		final TargetItemDelegate delegate = item.getTargetItemDelegate();

		if (delegate != null)
		{
			return (ManagedTargetItemEntity) ((ManagedTargetItemDelegate) delegate).getManagedTargetItem();
		}
		else
		{
			final ManagedTargetItemEntity entity = new ManagedTargetItemEntity();
			// The tenant is stamped only at creation; an entity reached through an existing
			// delegate keeps the tenant it already has.
			entity.setTenant(tenantContextService.getCurrentTenant());
			item.setTargetItemDelegate(new ManagedTargetItemDelegate(entity, canonicalItemConverter));
			return entity;
		}
	}

	@Required
	public void setTenantContextService(final TenantContextService tenantContextService)
	{
		this.tenantContextService = tenantContextService;
	}

	@Required
	public void setCanonicalItemConverter(final CanonicalItemConverter canonicalItemConverter)
	{
		this.canonicalItemConverter = canonicalItemConverter;
	}
}
