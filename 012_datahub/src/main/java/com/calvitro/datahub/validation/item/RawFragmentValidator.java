/*
 * Checks raw fragment data before a raw item is built from it. A null object, an empty type or a
 * null value map each record one fatal failure and skip the remaining checks. Otherwise the type
 * is checked against the RawItem type system. Any failure ends in one ValidationException.
 */
package com.calvitro.datahub.validation.item;

import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;
import com.calvitro.datahub.validation.Validator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Validator of RawItem to be created.
 */
public class RawFragmentValidator implements Validator<RawFragmentData>
{
	@Override
	public void validate(final RawFragmentData obj) throws ValidationException
	{
		final List<ValidationFailure> failures = new ArrayList<ValidationFailure>();
		// The else-if chain records at most one of these structural failures. For example, data
		// with an empty type and a null value map reports only the "type" failure.
		if(obj == null)
		{
			failures.add(new ValidationFailure(RawFragmentData.class.getSimpleName(), "Fragment Data must not be null",
					ValidationFailureType.FATAL));
		}
		else if(StringUtils.isEmpty(obj.getType()))
		{
			failures.add(new ValidationFailure("type", "Item type of fragment data cannot be empty or null",
					ValidationFailureType.FATAL));
		}
		else if(obj.getValueMap() == null)
		{
			failures.add(new ValidationFailure("valueMap", "Value map of fragment data cannot be null", ValidationFailureType.FATAL));
		}
		else
		{
			validateFragmentItemType(failures, obj);
		}

		if(!failures.isEmpty())
		{
			throw new ValidationException(failures);
		}

	}

	/**
	 * Runs only once the type is non-empty and the value map is present. Unlike the checks above,
	 * this failure is built without an explicit failure type.
	 */
	private void validateFragmentItemType(final List<ValidationFailure> failures, final RawFragmentData fragmentData)
	{
		if(!RawItem.isValidType(fragmentData.getType()))
		{
			failures.add(new ValidationFailure("type", "Type " + fragmentData.getType()
					+ " does not exist in the type system or not a subtype of RawItem"));
		}
	}
}
