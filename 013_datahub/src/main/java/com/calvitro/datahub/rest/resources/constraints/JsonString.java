/*
 * Bean Validation constraint annotation usable on fields, getters and parameters, kept at runtime
 * so the validator can find it.
 */
package com.calvitro.datahub.rest.resources.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated text must be empty or a JSON object; checked by {@link JsonStringValidator}.
 */
@Documented
@Constraint(validatedBy = JsonStringValidator.class)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonString
{
	// Default violation text; Bean Validation requires message, groups and payload on every
	// constraint annotation, and empty groups means the default group.
	String message() default "must be a valid JSON object";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
