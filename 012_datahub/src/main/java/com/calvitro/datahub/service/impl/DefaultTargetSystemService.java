/*
 * Wraps the target system repository with argument checks, and builds TargetSystem models from
 * TargetSystemData after validation. newTargetSystem only validates and converts and makes no
 * repository call, so the returned model is not saved there. Lookups by name and the listing
 * methods go straight to the repository.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.metadata.TargetSystemDataToModelConverter;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.dto.metadata.TargetSystemData;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.TargetSystemRepository;
import com.calvitro.datahub.service.TargetSystemService;
import com.calvitro.datahub.validation.Validator;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link TargetSystemService}
 */
public class DefaultTargetSystemService implements TargetSystemService
{

	private TargetSystemRepository targetSystemRepository;
	private Validator<TargetSystemData> targetSystemValidator;
	private TargetSystemDataToModelConverter targetSystemDataToModelConverter;

	@Override
	public TargetSystem newTargetSystem(final TargetSystemData targetSystemData)
	{
		// Validation runs before conversion; how invalid data is reported is up to the validator.
		targetSystemValidator.validate(targetSystemData);
		return targetSystemDataToModelConverter.convert(targetSystemData);
	}

	@Override
	public TargetSystem findTargetSystem(final String targetSystemName)
	{
		// Null and empty names raise IllegalArgumentException. A name of only spaces passes,
		// because isNotEmpty does not trim.
		Preconditions.checkArgument(StringUtils.isNotEmpty(targetSystemName), "Target system name must not be null or empty.");
		return targetSystemRepository.findByTargetSystemName(targetSystemName);
	}

	@Override
	public List<TargetSystem> findAllTargetSystems()
	{
		return targetSystemRepository.findAll();
	}

	@Override
	public DataHubPage<TargetSystem> findAllTargetSystems(final DataHubPageable pageable)
	{
		// A null pageable raises IllegalArgumentException rather than NullPointerException.
		Preconditions.checkArgument(pageable != null, "Page cannot be null");
		return targetSystemRepository.findAll(pageable);
	}

	@Required
	public void setTargetSystemRepository(final TargetSystemRepository targetSystemRepository)
	{
		this.targetSystemRepository = targetSystemRepository;
	}

	@Required
	public void setTargetSystemValidator(final Validator<TargetSystemData> targetSystemValidator)
	{
		this.targetSystemValidator = targetSystemValidator;
	}

	@Required
	public void setTargetSystemDataToModelConverter(final TargetSystemDataToModelConverter targetSystemDataToModelConverter)
	{
		this.targetSystemDataToModelConverter = targetSystemDataToModelConverter;
	}
}
