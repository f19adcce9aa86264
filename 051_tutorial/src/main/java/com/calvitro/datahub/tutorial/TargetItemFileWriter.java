/*
 * Appends lines to a CSV file whose relative name comes from the target system name, publication
 * id and item type, so it resolves against the working directory. For example, system Shop,
 * publication 7 and type Product give Shop_7_Product.csv. Each writeLine call opens the file,
 * writes one line with its line separator, and closes it again.
 */
package com.calvitro.datahub.tutorial;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

public class TargetItemFileWriter
{

	private final String fileName;

	public TargetItemFileWriter(final TargetSystemPublication targetSystemPublication, final String targetItemType)
	{
		this.fileName = targetSystemPublication.getTargetSystem().getTargetSystemName() + "_" + targetSystemPublication.getPublicationId()
				+ "_" + targetItemType + ".csv";
	}


	public void writeLine(final String line)
	{
		try
		{
			// CREATE with APPEND makes the file on first use and otherwise adds to whatever it
			// already holds.
			Files.write(Paths.get(fileName), Arrays.asList(line), StandardOpenOption.APPEND, StandardOpenOption.CREATE);
		}
		catch (final IOException e)
		{
			// Wrapping the checked IOException lets it pass through the lambdas in the writing
			// service unchanged.
			throw new FileWritingException("Error writing publication to file", e);
		}
	}
}
