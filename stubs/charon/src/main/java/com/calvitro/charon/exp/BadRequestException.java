/*
 * Stand-in for the outside HTTP client library com.calvitro.charon (not served by any registry): only the members the
 * project calls.
 */
package com.calvitro.charon.exp;

/**
 * A request the server refused with a 4xx status, e.g. 400 for invalid data or 404 for an unknown resource.
 */
public class BadRequestException extends RuntimeException
{
	private final int code;

	public BadRequestException(final int code, final String message)
	{
		super(code + " " + message);
		this.code = code;
	}

	/**
	 * @return the HTTP status
	 */
	public int getCode()
	{
		return code;
	}
}
