package com.calvitro.datahub.test;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Writes content of an ImpEx format. Enables appending to the target file in the case that the {@link #write(String)}
 * method is invoked multiple times.
 */
public class ImpExFileWriter implements ImpExWriter {
	private final TargetSystemPublication publication;
	private final Path file;
	/**
	 * False until the first write, which starts the file fresh. Every later write in this instance
	 * appends to it.
	 */
	private boolean readyForWriting;

	/**
	 * Uses below code to figure out target file name, and appends it to {@code baseDir}
	 *
	 * <pre>
	 * {@code String.format("%s_%d-%d-%s.impex", publication.getTargetSystem().getTargetSystemName(), publication.getPublicationAction().getActionId(),
	 * 			publication.getPublicationId(), RandomStringUtils.randomAlphabetic(4))
	 * }
	 * </pre>
	 *
	 * @param publication - a {@link TargetSystemPublication} that is backing up this ImpEx file
	 * @param baseDir - base directory for output files
	 */
	public ImpExFileWriter(final TargetSystemPublication publication, final Path baseDir) {
		this.publication = publication;
		this.readyForWriting = false;

		// For example, system "erp", action 3 and publication 7 give "erp_3-7-Qxzt.impex". The
		// four random letters keep repeated runs from picking the same name.
		final Path filePath = Paths.get(String.format("%s_%d-%d-%s.impex",
				publication.getTargetSystem().getTargetSystemName(),
				publication.getPublicationAction().getActionId(),
				publication.getPublicationId(),
				RandomStringUtils.randomAlphabetic(4)));
		file = baseDir.resolve(filePath);
	}

	@Override
	public ImpExFileWriter write(final String content) throws IOException {
		// APPEND needs an existing file, which openFile provides. The bytes use the platform
		// default charset.
		Files.write(openFile(), content.getBytes(), StandardOpenOption.APPEND);
		return this;
	}

	/**
	 * Only the first call deletes any file already at this path and creates an empty one. Later
	 * calls just return the path.
	 */
	public Path openFile() throws IOException {
		if (!readyForWriting) {
			if (Files.exists(file)) {
				Files.delete(file);
			}
			Files.createFile(file);
			readyForWriting = true;
		}
		return file;
	}

	protected Path getFile() {
		return file;
	}

	protected TargetSystemPublication getPublication() {
		return publication;
	}

	@Override
	public String toString() {
		return file.toString();
	}
}
