/*
 * Checks that a canonical item has a data pool, an integration key and a status, and throws one
 * ValidationException listing every one that is missing.
 */
package com.calvitro.datahub.validation.item;

import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Validator for Canonical Items. Subclasses can perform any additional form-specific validations.
 */
public class CanonicalItemValidator implements Validator<CanonicalItem>
{
	@Override
	public void validate(final CanonicalItem itemToValidate) throws ValidationException
	{
		// Failures are collected instead of thrown one by one, so an item missing all three values
		// reports three failures in a single exception.
		final List<ValidationFailure> failures = new ArrayList<>();

		// The item itself must not be null, since this first getter call would throw a
		// NullPointerException before any failure is recorded.
		if(itemToValidate.getDataPool() == null)
		{
			failures.add(new ValidationFailure("pool", "Canonical item does not have a valid pool"));
		}

		if(itemToValidate.getIntegrationKey() == null)
		{
			failures.add(new ValidationFailure("integrationKey", "Canonical item does not have a valid integrationKey"));
		}

		if(itemToValidate.getStatus() == null)
		{
			// The failure is reported under the field name "compositionStatus" even though the
			// value is read through getStatus.
			failures.add(new ValidationFailure("compositionStatus", "Canonical item does not have a valid composition status"));
		}

		if(!failures.isEmpty())
		{
			throw new ValidationException(failures);
		}
	}
}
