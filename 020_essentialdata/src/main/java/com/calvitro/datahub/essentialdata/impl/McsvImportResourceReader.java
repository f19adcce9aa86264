package com.calvitro.datahub.essentialdata.impl;

import com.calvitro.datahub.essentialdata.ImportResourceReader;
import com.calvitro.datahub.essentialdata.ImportResources;
import com.calvitro.datahub.essentialdata.InitialDataLoadingException;
import com.calvitro.datahub.essentialdata.util.ResourceFetcher;
import com.calvitro.datahub.essentialdata.util.impl.ClasspathScanningResourceFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

/**
 * Finds resources (mcsv files) having the essential data to be loaded in the system based on a search pattern.
 * <p/>This reader supports multiple patterns that are comma separated; each one is resolved by a {@link ClasspathScanningResourceFetcher}.
 * <p/>Skip comments - each line become a comment if it has the '#' as first character.
 * Empty lines or lines with only white spaces are skipped.
 * <p/>Directives - lines starting with '$' are directives that are going to be used when parsing the CSV files.
 * Only one directive is supported: emptyString, declared as {@code $emptyString=oneEmptyStringSpecificValue}.
 * When parsing, a string value equal to the declared directive value is replaced by an empty string.
 * <p/>Any other lines are considered mcsv lines: pairs of target type and csv resource separated by a comma,
 * e.g. {@code Category,categories.csv}.
 * Resources without a classpath:, classpath*: or URL prefix, and file: resources with a relative path,
 * are resolved relative to the mcsv file.
 * If the same target type appears more than once in an mcsv file, the latter line overwrites the former.
 */
public class McsvImportResourceReader implements ImportResourceReader
{

    public static final String EMPTY_STRING_DIRECTIVE = "emptyString";
    private static final String LINE_SEPARATOR = ",";
    private static final String COMMENT_CHARACTER = "#";
    private static final String DIRECTIVE_CHARACTER = "$";
    private static final String DIRECTIVE_SEPARATOR = "=";
    private ResourceLoader resolver = new DefaultResourceLoader();


    /**
     * {@inheritDoc}
     */
    @Override
    public List<ImportResources> findResources(final String pattern)
    {
        final List<ImportResources> importResourcesList = new ArrayList<>();
        if (StringUtils.isNotBlank(pattern))
        {
            // The positive limit caps the result at 100 tokens, with any further commas kept in
            // the last one. Unlike split without a limit, it also keeps trailing empty tokens. For
            // example, "a.mcsv,b.mcsv," gives "a.mcsv", "b.mcsv" and "".
            final String[] patternTokens = pattern.split(LINE_SEPARATOR, 100);
            for (final String patternToken : patternTokens)
            {
                final ResourceFetcher fetcher = new ClasspathScanningResourceFetcher();
                final Resource[] mcsvResources = fetcher.fetchResources(patternToken);
                if (ArrayUtils.isNotEmpty(mcsvResources))
                {
                    for (final Resource mcsvResource : mcsvResources)
                    {
                        importResourcesList.add(deserialize(mcsvResource));
                    }
                }
            }
        }
        return importResourcesList;
    }

    private ImportResources deserialize(final Resource resource)
    {
        // Insertion order follows the lines. A later line for the same type replaces the resource,
        // but the type keeps the position of its first line.
        final Map<String, Resource> csvResources = new LinkedHashMap<String, Resource>(5);
        // This stays null when the file has no directive lines, and the parser accepts null
        // directives.
        Map<String, String> directives = null;
        long lineNumber = 0;
        String inputLine = null;
        try (final BufferedReader reader = new BufferedReader(
                new InputStreamReader(
                        resource.getInputStream(), "UTF-8"
                )
        )
        )
        {
            inputLine = reader.readLine();
            while (inputLine != null)
            {
                lineNumber++;
                // Only the very first character is tested, so a line with leading spaces before
                // '$' or '#' is treated as an mcsv line.
                if (inputLine.startsWith(DIRECTIVE_CHARACTER))
                {
                    if (directives == null)
                    {
                        directives = new HashMap<String, String>();
                    }
                    // acquireDirectives returns a new map. A repeated emptyString line overwrites
                    // the earlier value.
                    directives = acquireDirectives(inputLine, directives);
                    inputLine = reader.readLine();
                }
                /*If is comment or blank line we ignore it.*/
                else if (inputLine.startsWith(COMMENT_CHARACTER) || StringUtils.isBlank(inputLine))
                {
                    inputLine = reader.readLine();
                }
                else
                {
                    csvResources.putAll(deserializeInternal(resource, inputLine));
                    inputLine = reader.readLine();
                }
            }
        }
        catch (final Exception e)
        {
            // Every failure, including format errors from deeper calls, is rethrown with the
            // 1-based line number and the raw line.
            throw new InitialDataLoadingException("line [" + lineNumber + "] content [" + inputLine + "]\nCaused by: " + e.getMessage(), e);
        }
        return new ImportResources(csvResources, directives);
    }

    private Map<String, Resource> deserializeInternal(final Resource mcsvResource, final String inputLine) throws IOException
    {
        final Map<String, Resource> csvResources = new HashMap<String, Resource>(5);

        // Cells are not trimmed, so spaces stay part of the type and path. A trailing comma is
        // dropped by split, but a third cell is rejected.
        final String[] cells = inputLine.split(LINE_SEPARATOR);
        if (cells.length != 2)
        {
            throw new InitialDataLoadingException("Not supported mcsv format");
        }
        final String typeString = cells[0];
        final String resourceName = cells[1];
        final Resource resource = resolveResource(mcsvResource, resourceName);
        csvResources.put(typeString, resource);
        return csvResources;
    }

    private Resource resolveResource(final Resource parentResource, final String relativePath) throws IOException
    {
        final Resource resource;
        // A colon (as in a drive letter) or a leading slash or backslash marks the path as
        // absolute. Otherwise it resolves against the mcsv file. For example, "file:data/x.csv"
        // becomes createRelative("data/x.csv").
        if (relativePath.startsWith("file:") && !relativePath.contains("://"))
        {
            final String name = relativePath.substring("file:".length());
            if (name.contains(":") || name.startsWith("/") || name.startsWith("\\"))
            {
                resource = resolver.getResource(relativePath);
            }
            else
            {
                resource = parentResource.createRelative(name);
            }

        }
        else if (relativePath.startsWith("classpath*:") || relativePath.startsWith("classpath:")
                 || relativePath.contains("://"))
        {
            resource = resolver.getResource(relativePath);
        }
        else
        {
            resource = parentResource.createRelative(relativePath);
        }

        if (resource == null)
        {
            throw new InitialDataLoadingException("Cannot find resource " + relativePath);
        }

        return resource;
    }


    private Map<String, String> acquireDirectives(String inputLine, Map<String, String> directives)
    {
        final Map<String, String> result = new HashMap<String, String>(directives);
        // Because of this split, a value containing '=' gives more than two cells and is rejected.
        // So does an empty value, since "$emptyString=" yields a single cell.
        final String[] cells = inputLine.split(DIRECTIVE_SEPARATOR);
        if (cells.length != 2)
        {
            throw new InitialDataLoadingException("Not supported mcsv format");
        }
        // This only strips the '$' with no trimming, so "$ emptyString" is rejected as
        // unsupported.
        final String directiveName = cells[0].substring(1);
        if (!directiveName.equals(EMPTY_STRING_DIRECTIVE))
        {
            throw new InitialDataLoadingException(directiveName + " directive not supported! " + "Only the: " + EMPTY_STRING_DIRECTIVE + " is allowed.");
        }
        final String directiveValue = cells[1];
        result.put(directiveName, directiveValue);
        return result;
    }


}
