package com.calvitro.datahub.extension.load;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.text.StrSubstitutor;

/**
 * {@link StrSubstitutor} that accumulates all the missing properties during replacement. {@link #replace(String)} should be prevented from being
 * called concurrently.
 */
public class ExceptionAccumulatingStrSubstitutor extends StrSubstitutor
{

	private final PropertyReplacementLookup lookup;

	/**
	 * @param lookup
	 *           - {@link StrLookup} used to resolve placeholders. Should support accumulating missing properties.
	 */
	public ExceptionAccumulatingStrSubstitutor(final PropertyReplacementLookup lookup)
	{
		super(lookup);
		this.lookup = lookup;
	}

	@Override
	public String replace(final String source)
	{
		// Each call starts a fresh list so keys missed by an earlier replacement are not reported
		// again. The list lives on the shared lookup, so concurrent calls would overwrite each
		// other's list.
		lookup.setMissingProperties(new ArrayList<String>());
		return super.replace(source);
	}

	/**
	 * Tells whether the {@link #replace(String)} method has found any property that could not be resolved.
	 *
	 * @return whether the {@link #replace(String)} method has found any property that could not be resolved.
	 */
	public boolean hasMissingProperties()
	{
		// Reflects only the most recent replace(String) call.
		return !lookup.getMissingProperties().isEmpty();
	}

	/**
	 * Retrieves all the properties that could not be found while calling {@link #replace(String)}
	 *
	 * @return all the properties that could not be found while calling {@link #replace(String)}
	 */
	public Collection<String> getMissingProperties()
	{
		return lookup.getMissingProperties();
	}

}
