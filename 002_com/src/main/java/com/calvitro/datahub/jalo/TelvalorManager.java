/*
 * Provides the manager for the telvalor extension. getInstance looks it up by extension name in
 * the current tenant's extension manager. The constructor, init and destroy only write debug log
 * lines, and init and destroy also log the current tenant ID.
 */
package com.calvitro.datahub.jalo;

import com.calvitro.datahub.constants.TelvalorConstants;

import de.hybris.platform.core.Registry;
import de.hybris.platform.jalo.extension.ExtensionManager;
import de.hybris.platform.util.JspContext;

import java.util.Map;

import org.apache.log4j.Logger;

@SuppressWarnings("PMD")
public class TelvalorManager extends GeneratedTelvalorManager {
	private static final Logger LOG = Logger.getLogger(TelvalorManager.class.getName());

	public static TelvalorManager getInstance() {
		final ExtensionManager em = Registry.getCurrentTenant().getJaloConnection().getExtensionManager();
		// The cast works only if the extension registered under this name is a TelvalorManager;
		// any other type throws a ClassCastException.
		return (TelvalorManager) em.getExtension(TelvalorConstants.EXTENSIONNAME);
	}

	public TelvalorManager() {
		// debug information, ...
		if (LOG.isDebugEnabled()) {
			LOG.debug("constructor of TelvalorManager called.");
		}
	}

	@Override
	public void init() {
		// debug information, ...
		if (LOG.isDebugEnabled()) {
			LOG.debug("init() of YbackofficeManager called. " + getTenant().getTenantID());
		}
	}

	@Override
	public void destroy() {
		// debug information, ...
		if (LOG.isDebugEnabled()) {
			LOG.debug("destroy() of YbackofficeManager called, current tenant: " + getTenant().getTenantID());
		}
	}

	public void createEssentialData(final Map<String, String> params, final JspContext ctx) {
	}

	public void createProjectData(final Map<String, String> params, final JspContext ctx) {
	}

}
