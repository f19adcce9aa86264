package com.calvitro.datahub.extensionloading;

import com.calvitro.datahub.validation.ValidationFailure;
import com.calvitro.datahub.validation.ValidationFailureType;

/**
 * An extension loaded at run time declares dependencies, which only extensions loaded at start-up may have.
 */
public class DependencyNotSupportedFailure extends ValidationFailure
{
	public DependencyNotSupportedFailure()
	{
		super("dependencies", "Extensions loaded at run time cannot have dependencies", ValidationFailureType.FATAL);
	}
}
