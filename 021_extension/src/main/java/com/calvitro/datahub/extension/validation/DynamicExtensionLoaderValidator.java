/*
 * Rejects any extension that declares dependencies by throwing a ValidationException wrapping a
 * DependencyNotSupportedFailure, and returns normally otherwise.
 */
package com.calvitro.datahub.extension.validation;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.dto.extension.Extension;
import com.calvitro.datahub.extensionloading.DependencyNotSupportedFailure;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.Validator;

/**
 * Validation class for Dynamic {@link Extension}s.
 */
public class DynamicExtensionLoaderValidator implements Validator<Extension>
{
	protected static final String EXTENSION_TO_VALIDATE_CANNOT_BE_NULL = "Extension to validate cannot be null";

	/**
	 * {@inheritDoc}
	 *
	 * @throws ValidationException when the extension contains dependencies
	 */
	@Override
	public void validate(final Extension extension) throws ValidationException
	{
		// A null extension fails here with an IllegalArgumentException carrying the constant
		// message, before any dependency check runs.
		Preconditions.checkArgument(extension != null, EXTENSION_TO_VALIDATE_CANNOT_BE_NULL);
		if (extension.containsDependencies())
		{
			// The failure object carries no details, so the reason comes from its type alone.
			throw new ValidationException(new DependencyNotSupportedFailure());
		}
	}
}
