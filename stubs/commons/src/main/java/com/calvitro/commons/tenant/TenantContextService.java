/*
 * Stand-in for the outside library com.calvitro.commons (not served by any registry): only the members the project calls.
 */
package com.calvitro.commons.tenant;

/**
 * Tells which tenant the current thread works for.
 */
public interface TenantContextService
{
	String getCurrentTenant();
}
