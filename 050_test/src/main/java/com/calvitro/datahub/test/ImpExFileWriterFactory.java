/*
 * Creates ImpEx file writers that place their files in one base directory. The directory comes
 * from setBaseDirectory, or lazily defaults to an impex folder under the user's home when unset;
 * initialize should run before writers are used so the directory exists and, if configured, is
 * emptied.
 */
package com.calvitro.datahub.test;

import com.google.common.base.Strings;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpExFileWriterFactory implements ImpExWriterFactory {

	private static final Logger LOGGER = LoggerFactory.getLogger(ImpExFileWriterFactory.class);

	private Path baseDirectory;
	private boolean cleanBaseDirectoryOnInit;

	public void initialize() throws IOException {
		createIfDoesNotExist(getBaseDirectory());
		if (cleanBaseDirectoryOnInit) {
			// Runs after getBaseDirectory has filled in any default, so the field read by the
			// deletion is not null.
			deleteFilesInBaseDirectory();
		}
	}

	private static void createIfDoesNotExist(final Path baseDirectory) {
		if (!Files.exists(baseDirectory)) {
			try {
				Files.createDirectories(baseDirectory);
			} catch (IOException e) {
				LOGGER.error("Base directory for test impex files cannot be created", e);
			}
		}
	}

	private void deleteFilesInBaseDirectory() throws IOException {
		try (Stream<Path> files = Files.list(baseDirectory)) {
			files.map(Path::toFile).forEach(File::delete);
		}
	}

	@Override
	public ImpExFileWriter createWriter(final TargetSystemPublication pub) {
		return new ImpExFileWriter(pub, getBaseDirectory());
	}

	protected Path getBaseDirectory() {
		if (baseDirectory == null) {
			baseDirectory = defaultDirectory();

			LOGGER.warn("Base directory not configured, default will be used: {}", baseDirectory);
		}
		return baseDirectory;
	}

	public void setBaseDirectory(final String path) {
		// Null or empty paths are ignored, leaving any earlier value or the lazy default in place.
		if (!Strings.isNullOrEmpty(path)) {
			baseDirectory = Paths.get(path);
		}
	}

	protected Path defaultDirectory() {
		return Paths.get(System.getProperty("user.home"), "impex");
	}

	public void setCleanBaseDirectoryOnInit(boolean flag) {
		cleanBaseDirectoryOnInit = flag;
	}
}
