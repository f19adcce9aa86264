package com.calvitro.datahub.util;

/**
 * Can be implemented by classes that allow clone themselves but w/o any attributes
 */
public interface AttributelessCloneable
{
	/**
	 * Returns Object, so callers cast the copy to their own type.
	 */
	Object cloneWithoutAttributes();
}
