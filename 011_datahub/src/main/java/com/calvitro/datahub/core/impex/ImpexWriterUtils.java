package com.calvitro.datahub.core.impex;

import com.calvitro.datahub.domain.TargetSystem;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Static helpers that render impex blocks as text, using ';' as the field separator.
 */
public class ImpexWriterUtils
{
	public static final String IMPEX_FS = ";";
	private static final String IMPEX_IGNORE_VALUE = "<ignore>";


	public static String buildImpexFileContent(final List<ImpexBlock> contentList, final TargetSystem targetSystem, final boolean isExport)
	{
		// Export code rows always precede the blocks.
		return buildExportCodes(targetSystem) + buildImpexBlocks(contentList, isExport);
	}

	public static String buildExportCodes(final TargetSystem targetSystem)
	{
		final StringBuilder exportCodesRows = new StringBuilder();
		for (final String exportCodeRow : targetSystem.getExportCodes())
		{
			exportCodesRows.append(exportCodeRow);
			exportCodesRows.append("\n");
		}
		// A blank line is appended even when the target system has no export codes.
		exportCodesRows.append("\n");
		return exportCodesRows.toString();
	}


	/**
	 * Create the impex body String.
	 * Note that the length of the string can be very large.
	 *
	 * @param block the impex block to process
	 * @return body rows
	 */
	public static String buildDataRows(final ImpexBlock block)
	{
		final StringBuilder bodyRowsStr = new StringBuilder();
		if (block != null && CollectionUtils.isNotEmpty((block.getDataRows())))
		{
			for (final String dataRow : block.getDataRows())
			{
				bodyRowsStr.append(dataRow);
				bodyRowsStr.append("\n");
			}
		}
		// The separator line is written even for a null block or one without rows.
		bodyRowsStr.append("\n##########################\n");
		return bodyRowsStr.toString();
	}

	public static String buildImpexBlocks(final List<ImpexBlock> impexBlockList, final boolean isExport)
	{
		final StringBuilder impexBlocksStr = new StringBuilder();

		for (final ImpexBlock block : impexBlockList)
		{
			impexBlocksStr.append(buildImpexBlock(block, isExport));
		}
		impexBlocksStr.append("\n#############################\n");
		return impexBlocksStr.toString();
	}

	public static String buildImpexBlock(final ImpexBlock block, final boolean isExport)
	{
		final StringBuilder impexBlockStr = new StringBuilder();


		impexBlockStr.append(buildHeaderRow(block));
		if (isExport)
 		{
			// In export mode, a block's export meta replaces its data rows.
			if (block.getExportMeta() != null)
			{
				impexBlockStr.append(buildExportMeta(block));
			}
			else
			{
				impexBlockStr.append(buildDataRows(block));
			}
		}
		else
		{
			impexBlockStr.append(buildDataRows(block));
		}

		return impexBlockStr.toString();
	}

	private static String buildExportMeta(final ImpexBlock block)
	{
		return block.getExportMeta() + "\n##########################\n";
	}

	private static String buildHeaderRow(final ImpexBlock block)
	{
		return block.getHeaderRow() + "\n";
	}

	public static void writeData(final ImpexBlock block, final OutputStream output)
	{
		final PrintStream printer = new PrintStream(output);
		for (final ImpexBodyRow row : block.getImpexBodyRows())
		{
			writeDataRow(row, printer);
		}
	}

	/**
	 * Write one TargetItemRow to an output stream. Its field values are separated by IMPEX_FS, and end with line break.
	 *
	 * @param row     ImpexBodyRow representing a TargetItem
	 * @param printer the PrintStream to which the row is written.
	 */
	public static void writeDataRow(final ImpexBodyRow row, final PrintStream printer)
	{
		// The leading separator matches the empty first column in the header. A row with id 7 and
		// values x, null becomes ";7;x;<ignore>".
		printer.print(IMPEX_FS); // extra FS required for empty PK at the beginning
		printer.print(row.getCanonicalItemId());
		for (final Object fieldValue : row.getValues())
		{
			printer.print(IMPEX_FS);
			printBodyRowValue(fieldValue, printer);
		}
		printer.println();
	}

	/**
	 * Tries to print the field value using the PrintStream provided as parameter.
	 *
	 * @param fieldValue attribute value to be exported to impex format
	 * @param out        stream where the value will be written
	 */
	private static void printBodyRowValue(final Object fieldValue, final PrintStream out)
	{
		if (fieldValue == null)
		{
			// A null value is written as the ignore marker, not as an empty field.
			out.print(IMPEX_IGNORE_VALUE);
		}
		else if (Collection.class.isAssignableFrom(fieldValue.getClass()))
		{
			out.print(populateCollectionAttr((Collection) fieldValue));
		}
		else
		{
			out.print(escapeAttrValue(fieldValue));
		}
	}

	/**
	 * Generates a String representation of the collection to be written in impex file. The values of a collection are separated by , and
	 * each value is escaped.
	 *
	 * @param attrValue collection to be exported
	 * @return the impex representation of the collection
	 */
	private static String populateCollectionAttr(final Collection attrValue)
	{
		String localSeparator = "";
		final StringBuilder bodyStr = new StringBuilder();
		for (final Object collectionValue : attrValue)
		{
			// Each element is escaped separately. An element containing a comma gets quoted by
			// escapeCsv, so the joining comma stays unambiguous. An empty collection yields "".
			bodyStr.append(localSeparator).append(escapeAttrValue(collectionValue));
			localSeparator = ",";
		}
		return bodyStr.toString();
	}

	/**
	 * Escapes the attribute value as CSV and additionally surrounds it with double quotes if it contains the impex field
	 * separator and is not quoted yet.
	 *
	 * @param attrValue attribute value
	 * @return escaped attribute value
	 */
	private static String escapeAttrValue(final Object attrValue)
	{
		// escapeCsv quotes only for comma, double quote, CR or LF. A semicolon alone is left
		// unquoted.
		final String attrValueStr = StringEscapeUtils.escapeCsv(String.valueOf(attrValue));  // impex FS is semicolon only never comma

		// For a;b the result is "a;b" wrapped in quotes. Values escapeCsv already quoted are left
		// as they are.
		return attrValueStr.contains(IMPEX_FS) && !attrValueStr.startsWith("\"") ? "\"" + attrValueStr + "\"" : attrValueStr;
	}
}
