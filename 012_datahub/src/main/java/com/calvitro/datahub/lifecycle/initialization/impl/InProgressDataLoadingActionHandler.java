package com.calvitro.datahub.lifecycle.initialization.impl;

import com.calvitro.datahub.lifecycle.initialization.InitializationHandler;
import com.calvitro.datahub.service.DataLoadingModificationService;

import org.springframework.beans.factory.annotation.Required;

/**
 * This Handler is used to rollback partial CanonicalItem states that could be
 * written by incomplete Loading Actions
 */
public class InProgressDataLoadingActionHandler implements InitializationHandler {

	private DataLoadingModificationService dataLoadingModificationService;

	/**
	 * Uses the default order of 1000, since getOrder() isn't overridden. All rollback work is
	 * delegated to the service.
	 */
	@Override
	public void execute() {
		dataLoadingModificationService.rollbackInProgressActions();
	}

	/**
	 * Sets data loading processing service. Required.
	 * 
	 * @param dataLoadingModificationService
	 *            the {@code DataLoadingModificationService} to set.
	 */
	@Required
	public void setDataLoadingModificationService(
			final DataLoadingModificationService dataLoadingModificationService) {
		this.dataLoadingModificationService = dataLoadingModificationService;
	}
}
