/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.api.exceptions;

/**
 * Signals that an object does not pass validation.
 */
public class ValidationException extends RuntimeException
{
}
