/*
 * Checks that a target item has a pool, a saved canonical item, and a target system publication
 * that names a target system. Every failure is collected before a single ValidationException is
 * thrown.
 */
package com.calvitro.datahub.validation.item;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Validator for Target Items. Any additional type-specific (i.e. form) validation for target items should also be derived
 * from this class.
 */
public class TargetItemValidator implements Validator<TargetItem>
{
	@Override
	public void validate(final TargetItem itemToValidate) throws ValidationException
	{
		// The item must not be null, because the first getter call would throw before any failure
		// is recorded.
		final List<ValidationFailure> failures = new ArrayList<>();

		if(itemToValidate.getDataPool() == null)
		{
			failures.add(new ValidationFailure("pool", "Target item does not have a valid pool"));
		}

		if(itemToValidate.getCanonicalItem() == null)
		{
			failures.add(new ValidationFailure("canonicalItem", "Target item does not have a canonical item set"));
		}
		// The null guard keeps this check from overlapping the previous one. An unset canonical
		// item gives only the "not set" message, while a set one with a null id gives this
		// message. Both are reported under "canonicalItem".
		if(itemToValidate.getCanonicalItem() != null && itemToValidate.getCanonicalItem().getId() == null)
		{
			failures.add(new ValidationFailure("canonicalItem", "Target item does not have a saved canonical item set"));
		}

		if(itemToValidate.getTargetSystemPublication() == null)
		{
			failures.add(new ValidationFailure("targetSystemPublication", "Target item does not have a target system publication set"));
		}

		// Same two-level pattern: a missing publication reports once, and a publication without a
		// target system reports this second message. Both share the "targetSystemPublication"
		// field.
		if(itemToValidate.getTargetSystemPublication() != null && itemToValidate.getTargetSystemPublication().getTargetSystem() == null)
		{
			failures.add(new ValidationFailure("targetSystemPublication",
					"Target item does not have a target system publication with a target system set"));
		}

		if(!failures.isEmpty())
		{
			throw new ValidationException(failures);
		}
	}
}
