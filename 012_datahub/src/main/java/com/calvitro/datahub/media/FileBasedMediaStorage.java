package com.calvitro.datahub.media;

import com.google.common.base.Preconditions;
import com.calvitro.kernel.api.MediaStorage;
import com.calvitro.kernel.api.StoredMediaData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * A Data Hub implementation of the MediaStorage interface
 */
public class FileBasedMediaStorage implements MediaStorage {

	private static final String MEDIA_FILE_EXTENSION = "media";

	private File mediaDirectory;

	private String fileExtension = MEDIA_FILE_EXTENSION;

	/**
	 * The path is taken relative to {user.home}/media, not as an absolute path. The directory is
	 * created at once if it does not exist.
	 */
	@Required
	public void setMediaDirectory(final String dir) {
		this.mediaDirectory = createMediaDirectory(dir);
	}

	/**
	 * Applies only to media files, because metadata always uses .metadata. Media stored under an
	 * earlier extension is no longer found after a change.
	 */
	public void setFileExtension(final String fileExtension) {
		this.fileExtension = fileExtension;
	}

	/**
	 * The media file is written before the metadata, so a failure while storing the metadata
	 * leaves the media file on disk. Existing media with the same name is overwritten.
	 */
	@Override
	public StoredMediaData storeMedia(final String mediaName, final Map<String, Object> metaData,
			final InputStream dataStream) {
		Preconditions.checkArgument(StringUtils.isNotBlank(mediaName), "Media name must be provided.");
		Preconditions.checkArgument(dataStream != null, "Data file must be provided.");

		final File media = saveMedia(mediaName, dataStream);
		saveMetaData(mediaName, metaData);
		return toMediaData(mediaName, media);
	}

	// returns an instance of StoredMediaData for the associated media name and File instance
	private StoredMediaData toMediaData(final String name, File media) {
		return new MediaFileData(name, media);
	}

	private class MediaFileData extends StoredMediaData {

		private final String mediaName;

		/**
		 * The size is read from the file when this object is built and is not updated later.
		 */
		public MediaFileData(final String name, final File f) {
			super(f.getAbsolutePath(), f.length());
			this.mediaName = name;
		}

		@Override
		public String getMediaId() {
			return mediaName;
		}
	}

	// Save the given metaData to disk as a File
	private File saveMetaData(final String mediaName, final Map<String, Object> metaData) {
		final Properties properties = toProperties(metaData);
		final File mdFile = toMetaDataFile(mediaName);

		try (final OutputStream out = new BufferedOutputStream(new FileOutputStream(mdFile))) {
			properties.store(out, "Meta data for " + mediaName);
		} catch (final IOException e) {
			throw new RuntimeException("Failed to store meta data for media " + mediaName, e);
		}

		return mdFile;
	}

	// Converts a given map containing the meta data to a Properties instance
	private Properties toProperties(final Map<String, Object> map) {
		// Every value is stored as its toString(), so the original type is lost. For example, an
		// Integer 5 comes back from getMediaMetaData as the String "5".
		final Properties properties = new Properties();
		for (final Map.Entry<String, ?> entry : map.entrySet()) {
			properties.setProperty(entry.getKey(), entry.getValue().toString());
		}
		return properties;

	}

	// Saves the media to disk and returns its File instance
	private File saveMedia(final String fname, final InputStream in) {
		final File mediaFile = toMediaFile(fname);

		// Save the media using the REPLACE_EXISTING option for saving and replacing an existing media file
		try {
			Files.copy(in, mediaFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (final IOException e) {
			throw new RuntimeException("Failed to save media " + fname, e);
		} finally {
			// The caller's stream is always closed here, whether or not the copy succeeded.
			IOUtils.closeQuietly(in);
		}

		return mediaFile;
	}

	// Returns the meta data file for the given name in the media directory, with the .metadata extension
	private File toMetaDataFile(final String fname) {
		return resolveInMediaDirectory(fname + ".metadata");
	}

	// Returns the media file for the given name in the media directory, with the media file extension
	private File toMediaFile(final String fname) {
		return resolveInMediaDirectory(fname + "." + fileExtension);
	}

	// Returns the file for the given name, which has to be located below the media directory
	private File resolveInMediaDirectory(final String fileName) {
		final File dir = mediaDirectory();
		final File file = new File(dir, fileName);
		try {
			// The trailing separator stops a sibling such as media2 from passing as inside media.
			// For example, the name ../x canonicalises outside the directory and is rejected with
			// IllegalArgumentException.
			final String base = dir.getCanonicalPath() + File.separator;
			Preconditions.checkArgument(file.getCanonicalPath().startsWith(base),
					"Media name must denote a file in the media directory.");
		} catch (final IOException e) {
			throw new RuntimeException("Failed to resolve media file " + fileName, e);
		}
		return file;
	}

	@Override
	public Collection<StoredMediaData> findMediaByName(final String mediaName) {
		Preconditions.checkArgument(StringUtils.isNotBlank(mediaName));
		final File storedFile = toMediaFile(mediaName);
		// Holds at most one entry, since a name maps to a single file. A missing file gives an
		// empty list, not an error.
		if (storedFile.exists()) {
			final StoredMediaData data = toMediaData(mediaName, toMediaFile(mediaName));
			return Arrays.asList(data);
		}
		return Collections.emptyList();
	}

	@Override
	public void deleteMedia(final String mediaId) {
		Preconditions.checkArgument(StringUtils.isNotBlank(mediaId));

		// The media file is deleted first. If that fails, the metadata stays. A missing metadata
		// file throws only after the media is already gone.
		deleteMediaFile(mediaId);
		deleteMetaData(mediaId);
	}

	// Delete the meta data associated with the given name
	private void deleteMetaData(final String name) {
		final File file = toMetaDataFile(name);
		if (!file.delete()) {
			throw new RuntimeException("Failed to delete meta data for media " + name);
		}
	}

	// Delete the media file associated with the given name
	private void deleteMediaFile(final String name) {
		final File file = toMediaFile(name);
		if (!file.delete()) {
			throw new RuntimeException("Failed to delete media " + name);
		}
	}

	@Override
	public InputStream getMediaAsStream(final String mediaId) {
		Preconditions.checkArgument(StringUtils.isNotBlank(mediaId));
		// Retrieve the media data associated with the given mediaId and return it as an input stream
		final File media = toMediaFile(mediaId);
		try {
			// The caller owns the returned stream and must close it.
			return new FileInputStream(media);
		} catch (final FileNotFoundException e) {
			throw new RuntimeException("Media " + mediaId + " not found", e);
		}
	}

	@Override
	public Map<String, Object> getMediaMetaData(final String mediaId) {
		Preconditions.checkArgument(StringUtils.isNotBlank(mediaId));

		final Properties properties = new Properties();

		try (final InputStream in = new BufferedInputStream(new FileInputStream(toMetaDataFile(mediaId)))) {
			properties.load(in);
		} catch (final IOException e) {
			throw new RuntimeException("Failed to read meta data for media " + mediaId, e);
		}

		return toMap(properties);
	}

	// Converts the given properties to a map keyed by String
	private Map<String,Object> toMap(final Properties properties) {
		final Map<String,Object> map = new HashMap<>();
		for (final Map.Entry<?, ?> prop : properties.entrySet()) {
			map.put((String)prop.getKey(), prop.getValue());
		}
		return map;
	}

	@Override
	public void clear() {
		final File dir = mediaDirectory();
		if (dir != null) {
			// Deletes every file in the directory, media and metadata alike, and ignores the
			// result of each delete.
			for (final File f : dir.listFiles()) {
				f.delete();
			}
		}
	}

	// returns the media directory
	private File mediaDirectory() {
		// Created lazily on first use, and only when setMediaDirectory was never called.
		if (mediaDirectory == null) {
			mediaDirectory = createMediaDirectory(defaultDirectory());
		}
		return mediaDirectory;

	}

	/**
	 * Creates the directory file
	 *
	 * @param path path below the default directory
	 * @return File
	 */
	private File createMediaDirectory(final String path) {
		// For example, the path datahub gives {user.home}/media/datahub.
		final File dir = new File(defaultDirectory() + File.separator + path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}


	/**
	 * Find the default directory
	 *
	 * @return directory path
	 */
	private String defaultDirectory() {
		// The default directory is {userhome}/media directory
		return System.getProperty("user.home") + File.separator + "media";
	}

}
