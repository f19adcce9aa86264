/*
 * Hibernate interceptor that, on each save, fills a null tenant property of a HybrisManagedEntity
 * with the current tenant, in both the entity and the saved state.
 */
package com.calvitro.datahub.persistence.jpa.util;

import com.calvitro.commons.tenant.TenantContextService;
import com.calvitro.datahub.persistence.jpa.mapping.HybrisManagedEntity;

import java.io.Serializable;
import java.util.Arrays;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Stamps the current tenant on every managed entity that is stored without one.
 */
public class TenantInterceptor extends EmptyInterceptor
{
	private final TenantContextService tenantContextService;

	public TenantInterceptor(final TenantContextService tenantContextService)
	{
		this.tenantContextService = tenantContextService;
	}

	@Override
	public boolean onSave(final Object entity, final Serializable id, final Object[] state, final String[] propertyNames,
			final Type[] types)
	{
		// Properties [name, tenant] give index 1; without a tenant property, indexOf gives -1 and
		// nothing changes.
		final int index = Arrays.asList(propertyNames).indexOf("tenant");
		if (entity instanceof HybrisManagedEntity && index >= 0 && state[index] == null)
		{
			final String tenant = tenantContextService.getCurrentTenant();
			((HybrisManagedEntity) entity).setTenant(tenant);
			// Hibernate saves from this array, and the true return tells it the array changed.
			state[index] = tenant;
			return true;
		}
		return false;
	}
}
