/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.api;

import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

/**
 * Stores media content with its meta data under a media name.
 */
public interface MediaStorage
{
	StoredMediaData storeMedia(String mediaName, Map<String, Object> metaData, InputStream dataStream);

	Collection<StoredMediaData> findMediaByName(String mediaName);

	void deleteMedia(String mediaId);

	InputStream getMediaAsStream(String mediaId);

	Map<String, Object> getMediaMetaData(String mediaId);

	/**
	 * Removes every stored media.
	 */
	void clear();
}
