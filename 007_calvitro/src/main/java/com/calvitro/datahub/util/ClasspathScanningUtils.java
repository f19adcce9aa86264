package com.calvitro.datahub.util;

import com.google.common.collect.Lists;
import com.calvitro.datahub.model.BaseDataItem;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;

import org.reflections.Configuration;
import org.reflections.Reflections;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.vfs.Vfs;
import org.reflections.vfs.ZipDir;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility methods for interacting with Reflections.
 */
public class ClasspathScanningUtils {

  private static final Logger logger = LoggerFactory.getLogger(ClasspathScanningUtils.class);

  private static final String JAR_SUFFIX = ".jar!";

  /**
   * Comma-separated package list. It is static, so configurePackageNames changes it for every
   * later scan.
   */
  private static String packageNamesValue = "com.calvitro.datahub";

  /**
   * Gets all sub-types of the passed in class, using reflection, scanning the configured packages.
   * The packages can be set in the Spring XML:<br/> 
   * 
   * <pre>
   * {@code
   * 		<bean name="classPathScanningUtils" class="com.calvitro.datahub.util.ClasspathScanningUtils" factory-method="configurePackageNames">
   *									<constructor-arg value="com.calvitro.datahub, org.example.*"/>
   *		</bean>
   * }
   * </pre>	
   * 
   * @param classType the class to use 
   * @return Set<Class<? extends T>> of sub-classes
   */
  @SuppressWarnings("unchecked")
  public static <T extends BaseDataItem> Set<Class<? extends T>> getBusinessObjectClasses(final Class<T> classType) {
	  
	// Vfs URL types are global. Vfs uses the first type that matches a URL, so IgnoreUrlType goes
	// ahead of the defaults.
	final List<Vfs.UrlType> urlTypes = new ArrayList<Vfs.UrlType>();
	urlTypes.add(new IgnoreUrlType());
	urlTypes.addAll(Vfs.getDefaultUrlTypes());
	Vfs.setDefaultURLTypes(urlTypes);
	// Appended last, so it is only reached when no earlier type matches.
	Vfs.addDefaultURLTypes(new VfsUrlType());	

	final Reflections reflections = new Reflections(buildConfiguration());

	return reflections.getSubTypesOf(classType);
  }

  /**
   * A null value makes the next scan throw NullPointerException in buildPackageNames.
   */
  public static void configurePackageNames(String value){
	  packageNamesValue = value;
  }
  
  /**
   * Build a configuration based on the configured package names
   *
   * @return A Configuration that can be used to scan for the classes in the configured packages
   */
	private static Configuration buildConfiguration() {
		final ConfigurationBuilder configuration = new ConfigurationBuilder();

		for (final String packageName : buildPackageNames()) {
			configuration.addUrls(ClasspathHelper.forPackage(packageName));
		}
		// Whole class path and context loader URLs are added whatever the package list holds.
		configuration.addUrls(ClasspathHelper.forJavaClassPath());
		configuration.addUrls(ClasspathHelper.forClassLoader(ClasspathHelper
				.contextClassLoader()));
		
		return configuration;
	}
	
	private static List<String> buildPackageNames(){
		// Splits on commas and trims surrounding whitespace. "a , b," gives [a, b], because split
		// drops trailing empty strings.
		String[] items = packageNamesValue.split("\\s*,\\s*");
		return Arrays.asList(items);

	}

	/**
	 * Custom {@link Vfs.UrlType} implementation to support {@code vfs:} URLs.
	 */
	private static class VfsUrlType implements Vfs.UrlType {

		@Override
		public boolean matches(final URL url) {
			return "vfs".equals(url.getProtocol()) && url.toExternalForm().endsWith(".jar");
		}

		@Override
		public Vfs.Dir createDir(final URL url) {
			try {
				// getFile returns null when nothing exists. The JarFile constructor then throws
				// NullPointerException, which this catch does not handle.
				return new ZipDir(new JarFile(getFile(url)));
			} catch (IOException e) {
				if(logger.isErrorEnabled()){
					logger.error(e.getMessage(),e);
				}
				throw new RuntimeException(e);
			}
		}

		/**
		 * Three attempts in order. The first existing file wins; otherwise the result is null.
		 */
		private File getFile(final URL url) {
			// first try and return to URL as a file based URI rather than an external form based string because
			// an external form based URL can contain URL encoded chars, ex: space is %20
			try {
				final String path = url.toURI().getSchemeSpecificPart();
				final File file = new File(path);
				if (file.exists()) {
					return file;
				}

			} catch (URISyntaxException e) {
				logger.debug("Caught exception: ", e);
			}

			// try and load the path decoded
			try {
				String path = URLDecoder.decode(url.getPath(), "UTF-8");
				if (path.contains(JAR_SUFFIX)) {
					// Cuts after the last ".jar!". "/x/my%20app/a.jar!/" gives "/x/my app/a.jar".
					path = path.substring(0, path.lastIndexOf(JAR_SUFFIX) + ".jar".length());
				}

				File file = new File(path);
				if (file.exists()) {
					return file;
				}
			} catch (UnsupportedEncodingException e) {
				logger.debug("Caught exception: ", e);
			}

			try {
				String path = url.toExternalForm();
				if (path.startsWith("jar:")) {
					path = path.substring("jar:".length());
				}
				if (path.startsWith("file:")) {
					path = path.substring("file:".length());
				}
				if (path.contains(JAR_SUFFIX)) {
					// This step uses the first ".jar!", unlike the previous step.
					// "jar:file:/a/b.jar!/c" gives "/a/b.jar".
					path = path.substring(0, path.indexOf(JAR_SUFFIX) + ".jar".length());
				}
				File file = new File(path);
				if (file.exists()) {
					return file;
				}
				// Only %20 is decoded here; other escapes stay as they are.
				path = path.replace("%20", " ");
				file = new File(path);
				if (file.exists()) {
					return file;
				}
			} catch (Exception e) {
				logger.debug("Caught exception: ", e);
			}
			return null;
		}
	}

	/**
	 * {@link Vfs.UrlType} that maps URLs with ignored file extensions to an empty directory.
	 */
	private static class IgnoreUrlType implements Vfs.UrlType {

		private final String[] IGNORE_FILE_EXTENSIONS = {"jnilib", "pom", "tld", "zip"};

			@Override
			public boolean matches(final URL url) {
				// Case-sensitive match on the text after the last dot. "x.ZIP" does not match.
				return Arrays.asList(IGNORE_FILE_EXTENSIONS).contains(url.getPath().substring(url.getPath().lastIndexOf(".") + 1));
			}

			@Override
			public Vfs.Dir createDir(final URL url) {
				// Those URLs contribute no files to the scan.
				return new MockVfsDir(url);
			}

		private final class MockVfsDir implements Vfs.Dir {

			private final URL url;

			private MockVfsDir(final URL url) {
				this.url = url;
			}


			@Override
			public String getPath() {
				return url.getPath();

			}

			@Override
			@SuppressWarnings(value = "rawtypes")
			public Iterable getFiles() {
				return Lists.newArrayList();
			}

			@Override
			public void close() {
				// nothing to close
			}
		}

	}


}
