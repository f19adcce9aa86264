/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.jalo;

/**
 * Failure of a business operation of the platform.
 */
public class JaloBusinessException extends Exception
{
	private static final long serialVersionUID = 1L;
}
