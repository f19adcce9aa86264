/*
 * Produces ids by asking the SequenceService for the next number of a sequence named after the
 * current tenant id. Each tenant therefore draws from its own sequence. Both collaborators come
 * through the required setters and must be set before generate is called.
 */
package com.calvitro.datahub.service.sequence.impl;

import com.calvitro.commons.tenant.TenantContextService;
import com.calvitro.datahub.persistence.jpa.SequenceService;
import com.calvitro.datahub.service.sequence.SequenceGeneratorService;

import org.springframework.beans.factory.annotation.Required;

/**
 * SAP Data Hub implementation of {@link SequenceGeneratorService}.
 */
public class KernelSequenceGeneratorService implements SequenceGeneratorService {
	private TenantContextService tenantContextService;
	private SequenceService sequenceService;

	@Override
	public long generate() {
		return sequenceService.getNextNumber(tenantContextService.getCurrentTenant());
	}

	@Required
	public void setTenantContextService(final TenantContextService tenantContextService) {
		this.tenantContextService = tenantContextService;
	}

	@Required
	public void setSequenceService(final SequenceService sequenceService) {
		this.sequenceService = sequenceService;
	}
}
