/*
 * Declares read access to an id and to creation and modification times; the ID, CREATIONTIME and
 * MODIFIEDTIME constants spell these getters' bean property names.
 */
package com.calvitro.kernel.api;

import java.util.Date;

/**
 * Base managed object interface
 *
 *
 */
public interface ManagedObject
{
	public static final String _TYPECODE = "ManagedObject";
	public static final String ID = "id";
	public static final String CREATIONTIME = "creationTime";
	public static final String MODIFIEDTIME = "modifiedTime";

	HybrisId getId();

	Date getCreationTime();

	Date getModifiedTime();
}
