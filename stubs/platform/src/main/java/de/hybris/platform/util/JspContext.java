/*
 * Stand-in for the commerce platform host of 002_com (not served by any registry): only the members the project calls.
 */
package de.hybris.platform.util;

/**
 * Context of a page that asks an extension to create data; the stand-in has no pages.
 */
public class JspContext
{
}
