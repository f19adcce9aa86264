/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.api;

/**
 * Describes a stored media: where it is kept and its size in bytes.
 */
public abstract class StoredMediaData
{
	private final String location;
	private final long size;

	protected StoredMediaData(final String location, final long size)
	{
		this.location = location;
		this.size = size;
	}

	/**
	 * @return the id under which the media storage finds this media
	 */
	public abstract String getMediaId();

	public String getLocation()
	{
		return location;
	}

	public long getSize()
	{
		return size;
	}
}
