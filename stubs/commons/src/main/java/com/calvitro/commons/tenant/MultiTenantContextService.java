/*
 * Stand-in for the outside library com.calvitro.commons (not served by any registry): only the members the project calls.
 */
package com.calvitro.commons.tenant;

import com.calvitro.commons.context.Context;

/**
 * Reads the tenant from the context; in single-tenant mode, or when none is set, it is the default tenant.
 */
public class MultiTenantContextService implements TenantContextService
{
	public static final String TENANT_KEY = "tenant";

	private final Context context;
	private final boolean singleTenantMode;
	private final String defaultTenant;

	public MultiTenantContextService(final Context context, final boolean singleTenantMode, final String defaultTenant)
	{
		this.context = context;
		this.singleTenantMode = singleTenantMode;
		this.defaultTenant = defaultTenant;
	}

	@Override
	public String getCurrentTenant()
	{
		final Object tenant = singleTenantMode ? null : context.get(TENANT_KEY);
		return tenant == null ? defaultTenant : tenant.toString();
	}
}
