package com.calvitro.datahub.extension.load;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.extensionloading.ExtensionImportException;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Helper class to retrieve different kinds of extension files
 */
public class ExtensionResourceHelper
{
	private static final Logger logger = LoggerFactory.getLogger(ExtensionResourceHelper.class.getName());

	/**
	 * Spring files still pending. getExtensionsSpringFilesAsResources removes what it returns, so
	 * each spring file is handed out at most once.
	 */
	private Collection<Resource> springResources;
	private String extensionLocationPattern;
	private String extensionMetadataSchemaPattern;


	/**
	 * Create a new Extension File Helper responsible of looking for extension files (extension metadata, extension metadata schema and extension spring
	 * files)
	 *
	 * @param extensionLocationPattern
	 *           - a String denoting the extension location filename pattern used by Spring resource locator
	 *           {@link PathMatchingResourcePatternResolver} to find the extension.xml files to parse.
	 * @param extensionSpringLocationPattern
	 *           - a String denoting the spring filenames pattern to locate the Spring resource locator
	 *           {@link PathMatchingResourcePatternResolver} looking for spring configuration files.
	 * @param extensionMetadataSchemaPattern
	 *           - a String denoting the extension schema file name pattern used by Spring resource locator
	 *           {@link PathMatchingResourcePatternResolver} to locate the schema contract in order to parse the extension.xml files.
	 */
	public ExtensionResourceHelper(final String extensionLocationPattern, final String extensionSpringLocationPattern,
			final String extensionMetadataSchemaPattern)
	{
		this.extensionLocationPattern = extensionLocationPattern;
		this.extensionMetadataSchemaPattern = extensionMetadataSchemaPattern;
		// Spring files are resolved here, at construction, while the other two patterns are
		// resolved on each use.
		this.springResources = getResources(extensionSpringLocationPattern);
	}

	/**
	 * Default constructor. {@link #setExtensionLocationPattern(String)},
	 * {@link #setExtensionMetadataSchemaPattern(String)} and {@link #setSpringResources(String)} attributes are expected to be set.
	 */
	public ExtensionResourceHelper()
	{
	}

	/**
	 * Find all Extension File Resources using the extensionLocationPattern attribute.
	 *
	 * @return a collection of resources ordered by resource file name, with duplicates removed.
	 */
	public Collection<Resource> getExtensionFilesAsResources()
	{
		return getResources(extensionLocationPattern);
	}

	/**
	 * Find the extension metadata schema resource using the extensionMetadataSchema attribute . Should be just one schema so it will throw an exception
	 * otherwise.
	 *
	 * @return the extension metadata schema resource
	 * @throws ExtensionImportException
	 *            - if there is not one and only one matching resource, thus more than one or no extension metadata schema are found.
	 */
	public Resource getExtensionMetadataSchemaAsResource() throws ExtensionImportException
	{
		final Collection<Resource> resourceCollection = getResources(extensionMetadataSchemaPattern);
		// Exactly one match is required. An unreadable pattern yields an empty collection, which
		// is reported here as "0 were found".
		if (resourceCollection.size() == 1)
		{
			return resourceCollection.iterator().next();
		}
		else
		{
			throw new ExtensionImportException("We need to have one and only one extension metadata schema file, with the patter: "
					+ extensionMetadataSchemaPattern + " but " + resourceCollection.size() + " were found.");
		}
	}

	/**
	 * The spring files for the passed {@link Resource}, i.e. those located in the same directory. Returned files are removed from the pending
	 * spring resources.
	 *
	 * @param extensionFileResource
	 *           - extension file
	 * @return the spring files for the passed {@link Resource}
	 */
	public Collection<Resource> getExtensionsSpringFilesAsResources(final Resource extensionFileResource)
	{
		final Set<Resource> resources = new HashSet<>();
		// Iterates over a copy because matching entries are removed from springResources inside
		// the loop.
		final Collection<Resource> tempCollection = new HashSet<Resource>(springResources);
		for (final Resource springResource : tempCollection)
		{
			// A second call for the same directory returns an empty set, since the first call
			// already removed those files.
			if (isSpringResourceInSameDirectory(extensionFileResource, springResource))
			{
				resources.add(springResource);
				springResources.remove(springResource);
			}
		}
		return resources;

	}

	/**
	 * Validation method to decide if a given spring resource is in the same directory as the given extension file resource.
	 *
	 * @param resource
	 *           - extensionFileResource
	 * @param springResource
	 *           - springFile resource
	 * @return true if it is in the same directory.
	 */
	boolean isSpringResourceInSameDirectory(final Resource resource, final Resource springResource)
	{
		Preconditions.checkArgument(resource != null);
		Preconditions.checkArgument(springResource != null);

		return getResourceHome(resource).equals(getResourceHome(springResource));
	}

	/**
	 * Retrieves the home of a resource file.
	 *
	 * @param resource
	 *           - abstract resource to inspect
	 * @return the path to the home of such extension, null if there is no resource url found.
	 */
	private String getResourceHome(final Resource resource)
	{
		String resourceHome = null;
		try
		{
			final String resourceURL = resource.getURL().getPath();
			// Directory part of the URL path, e.g. "/x/ext/extension.xml" gives "/x/ext". Files in
			// subdirectories do not match, because the comparison is exact.
			resourceHome = resourceURL.substring(0, resourceURL.lastIndexOf('/'));
		}
		catch (final IOException e)
		{
			logger.error("URL of resource {} could not be retrieved", resource.getFilename());
		}
		return resourceHome;
	}

	/**
	 * Retrieves {@link Resource}s looking for resources defined using the parameter as location pattern.
	 *
	 * @param locationPattern
	 *           - a String denoting the location pattern used by Spring resource locator
	 *           {@link PathMatchingResourcePatternResolver} to locate files.
	 * @return a collection of resources ordered by resource file name, with duplicates removed.
	 */
	private Collection<Resource> getResources(final String locationPattern)
	{
		final PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		// Keyed by file name, so results come back sorted by name. Resources with the same file
		// name in different locations collapse to one, and the last one the resolver returns wins.
		final SortedMap<String, Resource> foundExtensions = new TreeMap<String, Resource>();

		try
		{
			final Resource[] resources = resolver.getResources(locationPattern);
			if (null != resources && resources.length > 0)
			{
				for (final Resource resource : resources)
				{
					foundExtensions.put(resource.getFilename(), resource);
				}
			}
		}
		catch (final IOException e)
		{
			// Read failures are only logged. The caller then gets an empty collection instead of
			// an exception.
			logger.error("Could not read resources based on location pattern: " + locationPattern, e);
		}

		// A view backed by the map, so removing from it also removes the map entry.
		return foundExtensions.values();
	}

	/**
	 * Sets new resource filename pattern.
	 *
	 * @param extensionLocationPattern
	 *           - the new pattern
	 */
	public void setExtensionLocationPattern(final String extensionLocationPattern)
	{
		this.extensionLocationPattern = extensionLocationPattern;
	}

	/**
	 * Sets new extension metadata schema filename pattern.
	 *
	 * @param extensionMetadataSchemaPattern
	 *           - New pattern to be used to locate extension metadata xml schema
	 */
	@Required
	public void setExtensionMetadataSchemaPattern(final String extensionMetadataSchemaPattern)
	{
		this.extensionMetadataSchemaPattern = extensionMetadataSchemaPattern;
	}

	/**
	 * Replaces the spring files resource collection with the resources matching the given pattern.
	 *
	 * @param resourcesPattern
	 *           - the pattern which spring file names should match.
	 */
	public void setSpringResources(final String resourcesPattern)
	{
		// Replaces the pending list entirely, including files already handed out and removed.
		this.springResources = getResources(resourcesPattern);

	}

}
