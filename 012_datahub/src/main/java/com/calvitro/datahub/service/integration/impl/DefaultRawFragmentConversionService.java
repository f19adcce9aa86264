/*
 * Turns one raw fragment into a persisted raw item: the fragment is validated, converted, given
 * the target pool and loading action, and then saved through the repository. Validation or save
 * failures are rethrown as RawFragmentConversionException. The two-argument createItem delegates
 * to the three-argument one with no loading action. The validator, converter and repository arrive
 * through setters and must be set before createItem is called.
 */
package com.calvitro.datahub.service.integration.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.item.RawFragmentToRawItemConverter;
import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.repository.RawItemRepository;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataLoadingAction;
import com.calvitro.datahub.service.integration.RawFragmentConversionException;
import com.calvitro.datahub.service.integration.RawFragmentConversionService;
import com.calvitro.datahub.shutdown.BlockOnShutdown;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.item.RawFragmentValidator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link RawFragmentConversionService}.
 */
public class DefaultRawFragmentConversionService implements RawFragmentConversionService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultRawFragmentConversionService.class);

	private RawItemRepository rawItemRepository;
	private RawFragmentValidator fragmentValidator;
	private RawFragmentToRawItemConverter fragmentConverter;

	@Override
	public RawItem createItem(final RawFragmentData fragmentData, final DataHubPool pool, final DataLoadingAction dataLoadingAction)
			throws RawFragmentConversionException
	{
		// These null checks throw IllegalArgumentException before validation starts; a null
		// dataLoadingAction is accepted and stored as it is.
		Preconditions.checkArgument(fragmentData != null, "fragmentData cannot be null");
		Preconditions.checkArgument(pool != null, "pool cannot be null");
		try
		{
			// Validation runs before conversion, so the converter only sees fragments that passed;
			// a ValidationException is wrapped, with the fragment in the message.
			fragmentValidator.validate(fragmentData);
		}
		catch (final ValidationException e)
		{
			throw new RawFragmentConversionException("Validation failures for raw fragment + " + fragmentData, e);
		}
		final RawItem rawItem = fragmentConverter.convert(fragmentData);
		rawItem.setDataPool(pool);
		rawItem.setDataLoadingAction(dataLoadingAction);
		final RawItem savedRawItem = saveNewItem(rawItem);
		// Guarded so that the saved item's toString is only built when trace logging is on.
		if (logger.isTraceEnabled())
		{
			logger.trace("Persisted raw item {} into pool {}", savedRawItem.toString(), pool.getPoolName());
		}
		return savedRawItem;
	}

	@Override
	@BlockOnShutdown
	public RawItem createItem(final RawFragmentData fragmentData, final DataHubPool pool) throws RawFragmentConversionException
	{
		// Passes null as the loading action, so the item is saved with no action set.
		return createItem(fragmentData, pool, null);
	}

	/**
	 * Any ValidationException from the save is rewrapped as RawFragmentConversionException naming
	 * the item type; createItem gets back the item the repository returns, not its own argument.
	 */
	protected RawItem saveNewItem(final RawItem rawItem) throws RawFragmentConversionException
	{
		try
		{
			return rawItemRepository.save(rawItem);
		}
		catch (final ValidationException e)
		{
			throw new RawFragmentConversionException("Error saving rawItem " + rawItem.getType(), e);
		}
	}

	@Required
	public void setRawItemRepository(final RawItemRepository rawItemRepository)
	{
		this.rawItemRepository = rawItemRepository;
	}

	@Required
	public void setFragmentValidator(final RawFragmentValidator fragmentValidator)
	{
		this.fragmentValidator = fragmentValidator;
	}

	@Required
	public void setFragmentConverter(final RawFragmentToRawItemConverter fragmentConverter)
	{
		this.fragmentConverter = fragmentConverter;
	}
}
