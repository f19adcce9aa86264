/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.jalo;

/**
 * Settings of a session that item reads and writes are done with; the stand-in keeps none.
 */
public class SessionContext
{
}
