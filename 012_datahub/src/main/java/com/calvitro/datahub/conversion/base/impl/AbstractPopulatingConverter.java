package com.calvitro.datahub.conversion.base.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.ConversionException;
import com.calvitro.datahub.conversion.base.Converter;
import com.calvitro.datahub.conversion.base.Populator;
import com.calvitro.kernel.api.exceptions.ValidationException;

import org.springframework.beans.factory.InitializingBean;

/**
 * Base implementation of generic converter of object of <b>S</b> type to <b>T</b> type.
 * <p>
 * It supports the concept of <em>populating observer</em>, which is responsible for
 * actual population of <em>T</em> type object fields based on given <em>S</em> type object.
 * It follows two steps strategy when populating <b>target</b> object:
 * <ol>
 * <li>Populate already existing <em>final</em> fields</li>
 * <li>Populate other fields</li>
 * </ol>
 */
public abstract class AbstractPopulatingConverter<S, T> implements Converter<S, T>, Populator<S, T>, InitializingBean
{

	private Populator<S, T> populator;

	/**
	 * Instantiate target object of appropriate type.
	 *
	 * @return target object
	 */
	protected abstract T createTarget();

	@Override
	public T convert(final S source) throws ConversionException
	{
		// A null source gives null here, whereas populate and populateFinals reject null.
		if (source == null)
		{
			return null;
		}

		final T target = createTarget();
		// Final attributes are set first, so populate already sees them on the target.
		populateFinals(source, target);
		populate(source, target);

		return target;
	}

	@Override
	public void populate(final S source, final T target)
	{
		Preconditions.checkArgument(source != null, "Source instance cannot be null.");
		Preconditions.checkArgument(target != null, "Target instance cannot be null.");
		populator.populate(source, target);
	}

	@Override
	public void populateFinals(final S source, final T target)
	{
		Preconditions.checkArgument(source != null, "Source instance cannot be null.");
		Preconditions.checkArgument(target != null, "Target instance cannot be null.");
		try
		{
			populator.populateFinals(source, target);
		}
		catch (final ValidationException e)
		{
			// Only ValidationException is wrapped; other exceptions, including any from populate,
			// propagate unchanged.
			throw new ConversionException("Unable to populate final attributes.", e);
		}
	}

	public Populator<S, T> getPopulator()
	{
		return this.populator;
	}

	public void setPopulator(final Populator<S, T> populator)
	{
		this.populator = populator;
	}

	@Override
	public void afterPropertiesSet()
	{
		// Fails at bean initialisation when no populator is set, instead of failing on the first
		// conversion.
		Preconditions.checkArgument(this.populator != null, "Populator has to be set");
	}

}
