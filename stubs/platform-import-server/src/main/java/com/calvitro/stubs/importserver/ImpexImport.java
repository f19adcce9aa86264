/*
 * Stand-in for the commerce platform's import endpoint that 011's core adapter publishes to (no such server here).
 */
package com.calvitro.stubs.importserver;

import static com.calvitro.stubs.importserver.ImportServer.log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One import: reads the ImpEx text (macro lines {@code $name=value}, comments, headers {@code MODE Type;;col;…}, rows
 * {@code ;<canonicalId>;v1;…} and {@code #$URL:} lines whose rows it fetches from the hub), applies the rows to the
 * store keyed by the header's {@code [unique=true]} columns, and reports the result to the hub.
 */
final class ImpexImport
{
	private static final String CALLBACK = "#$URL:";
	private static final String END_OF_ROWS = "##########################";
	private static final String IGNORE = "<ignore>";
	/**
	 * Only these three modes make a header; a line starting with UPDATE, a mode the platform's
	 * ImpEx also accepts, fails here as not an ImpEx header and so ends the whole import as a
	 * crash.
	 */
	private static final List<String> MODES = Arrays.asList("INSERT", "INSERT_UPDATE", "REMOVE");
	private static final Pattern MODIFIER = Pattern.compile("\\[([^\\]]*)\\]");

	/**
	 * Imported items are kept only in this in-memory map and are gone when the process ends,
	 * whereas the platform writes them to its database.
	 */
	private final Map<String, Map<String, Map<String, String>>> store;
	private final String name;
	/** Macro name → value, longer names first so that {@code $ab} is replaced before {@code $a}. */
	private final Map<String, String> macros = new TreeMap<>(Comparator.reverseOrder());
	private final List<String> errors = new ArrayList<>();

	/** A header line: mode, type, column names ("" for none) and the indexes of the unique columns. */
	private static final class Header
	{
		String mode;
		String type;
		final List<String> columns = new ArrayList<>();
		final List<Integer> unique = new ArrayList<>();
	}

	ImpexImport(final Map<String, Map<String, Map<String, String>>> store, final String name)
	{
		this.store = store;
		this.name = name;
	}

	/** Imports the text, then PUTs the result to resultUrl; any failure of the whole import becomes the crash report. */
	void run(final String impex, final String resultUrl)
	{
		String crash = null;
		try
		{
			importText(impex);
		}
		catch (final Exception e)
		{
			crash = e.toString();
			log(name + ": import failed: " + crash);
		}
		final String json = "{\"crashReport\":" + (crash == null ? "null" : quote(crash)) + ",\"exportErrorDatas\":["
				+ String.join(",", errors) + "]}";
		try
		{
			final HttpURLConnection c = (HttpURLConnection) new URL(resultUrl).openConnection();
			c.setRequestMethod("PUT");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream())
			{
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			log(name + ": result " + json + " sent to " + resultUrl + ", answer " + c.getResponseCode());
		}
		catch (final IOException e)
		{
			log(name + ": result could not be sent to " + resultUrl + ": " + e);
		}
	}

	private void importText(final String impex) throws IOException
	{
		Header header = null;
		for (final String line : lines(impex))
		{
			if (line.trim().isEmpty())
			{
				continue;
			}
			if (line.startsWith("$") && line.contains("="))
			{
				macros.put(line.substring(0, line.indexOf('=')).trim(), expand(line.substring(line.indexOf('=') + 1)));
			}
			else if (line.startsWith(CALLBACK))
			{
				fetchRows(required(header, line), line.substring(CALLBACK.length()).trim());
			}
			else if (line.startsWith(";"))
			{
				applyRow(required(header, line), line);
			}
			else if (!line.startsWith("#"))
			{
				header = header(expand(line));
			}
		}
		log(name + ": import done, " + errors.size() + " row(s) not applied");
	}

	/** GETs the rows of one callback line; the hub writes one such line per page, so each is read once. */
	private void fetchRows(final Header header, final String url) throws IOException
	{
		final HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestProperty("Accept", "text/plain");
		final int status;
		try
		{
			status = c.getResponseCode();
		}
		catch (final IOException e)
		{
			throw new IOException("callback " + url + " unreachable: " + e.getMessage(), e);
		}
		if (status != 200)
		{
			throw new IOException("callback " + url + " answered " + status);
		}
		final String body = ImportServer.read(c.getInputStream());
		final int end = body.lastIndexOf(END_OF_ROWS);
		if (end < 0)
		{
			throw new IOException("callback " + url + " did not end with " + END_OF_ROWS);
		}
		final List<String> rows = lines(body.substring(0, end));
		rows.removeIf(row -> row.trim().isEmpty());
		log(name + ": GET " + url + " gave " + rows.size() + " row(s) for " + header.mode + " " + header.type);
		for (final String row : rows)
		{
			applyRow(header, row);
		}
	}

	private void applyRow(final Header header, final String row)
	{
		String id = "";
		try
		{
			final List<String> cells = cells(row);
			id = cells.size() > 1 ? cells.get(1) : "";
			if (cells.size() > header.columns.size())
			{
				throw new IllegalArgumentException((cells.size() - 2) + " values for " + (header.columns.size() - 2) + " columns");
			}
			if (header.unique.isEmpty())
			{
				throw new IllegalArgumentException("header of " + header.type + " has no unique column");
			}
			final Map<String, String> values = new LinkedHashMap<>();
			for (int i = 2; i < cells.size(); i++)
			{
				if (!header.columns.get(i).isEmpty() && !IGNORE.equals(cells.get(i)))
				{
					// Each value is stored as the raw cell text under its column name; the
					// platform would resolve reference columns to items and convert values to the
					// attribute types, which this stub never does.
					values.put(header.columns.get(i), cells.get(i));
				}
			}
			final StringBuilder key = new StringBuilder();
			for (final int i : header.unique)
			{
				final String value = values.get(header.columns.get(i));
				if (value == null || value.isEmpty())
				{
					throw new IllegalArgumentException("no value for unique column " + header.columns.get(i));
				}
				key.append(key.length() == 0 ? "" : ",").append(header.columns.get(i)).append('=').append(value);
			}
			synchronized (store)
			{
				final Map<String, Map<String, String>> items = store.computeIfAbsent(header.type, t -> new TreeMap<>());
				final Map<String, String> item = items.get(key.toString());
				if ("REMOVE".equals(header.mode))
				{
					if (item == null)
					{
						throw new IllegalArgumentException("no " + header.type + " " + key + " to remove");
					}
					items.remove(key.toString());
				}
				else if (item == null)
				{
					items.put(key.toString(), values);
				}
				else if ("INSERT".equals(header.mode))
				{
					throw new IllegalArgumentException(header.type + " " + key + " exists already");
				}
				else
				{
					item.putAll(values);
				}
			}
			log(name + ":   " + header.mode + " " + header.type + " " + values + " (canonical item " + id + ")");
		}
		catch (final IllegalArgumentException e)
		{
			log(name + ":   row not applied: " + row + " : " + e.getMessage());
			errors.add("{\"code\":\"FAILURE\",\"message\":" + quote(e.getMessage()) + ",\"canonicalItemId\":"
					+ (id.matches("\\d+") ? id : "null") + ",\"itemType\":" + quote(header.type) + "}");
		}
	}

	private static Header required(final Header header, final String line)
	{
		if (header == null)
		{
			throw new IllegalArgumentException("no header before line " + line);
		}
		return header;
	}

	/** Parses {@code MODE Type[…];;name[unique=true];name[lang=en];…}; localized columns keep their language. */
	private static Header header(final String line)
	{
		final List<String> cells = cells(line);
		final String[] modeAndType = cells.get(0).trim().split("\\s+");
		if (modeAndType.length != 2 || !MODES.contains(modeAndType[0]))
		{
			throw new IllegalArgumentException("not an ImpEx header: " + line);
		}
		final Header header = new Header();
		header.mode = modeAndType[0];
		header.type = MODIFIER.matcher(modeAndType[1]).replaceAll("");
		header.columns.add("");
		for (int i = 1; i < cells.size(); i++)
		{
			String column = MODIFIER.matcher(cells.get(i)).replaceAll("").trim();
			final Matcher m = MODIFIER.matcher(cells.get(i));
			while (m.find())
			{
				for (final String modifier : m.group(1).split(","))
				{
					if (modifier.trim().equals("unique=true"))
					{
						header.unique.add(i);
					}
					else if (modifier.trim().startsWith("lang="))
					{
						column += "[" + modifier.trim() + "]";
					}
				}
			}
			header.columns.add(column);
		}
		return header;
	}

	private String expand(final String text)
	{
		String result = text;
		for (final Map.Entry<String, String> macro : macros.entrySet())
		{
			result = result.replace(macro.getKey(), macro.getValue());
		}
		return result;
	}

	/** Splits the text into lines, keeping a quoted value's line breaks inside its line. */
	private static List<String> lines(final String text)
	{
		final List<String> lines = new ArrayList<>();
		String open = null;
		for (final String line : text.replace("\r", "").split("\n"))
		{
			final String joined = open == null ? line : open + "\n" + line;
			open = joined.chars().filter(ch -> ch == '"').count() % 2 == 0 ? null : joined;
			if (open == null)
			{
				lines.add(joined);
			}
		}
		if (open != null)
		{
			lines.add(open);
		}
		return lines;
	}

	/** Splits a line at the ';' outside quotes; a quoted cell loses its quotes and "" becomes ". */
	private static List<String> cells(final String line)
	{
		final List<String> cells = new ArrayList<>();
		final StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++)
		{
			final char ch = line.charAt(i);
			if (ch == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"')
			{
				cell.append(ch);
				i++;
			}
			else if (ch == '"')
			{
				quoted = !quoted;
			}
			else if (ch == ';' && !quoted)
			{
				cells.add(cell.toString());
				cell.setLength(0);
			}
			else
			{
				cell.append(ch);
			}
		}
		if (quoted)
		{
			throw new IllegalArgumentException("unclosed quote");
		}
		cells.add(cell.toString());
		return cells;
	}

	private static String quote(final String text)
	{
		final StringBuilder json = new StringBuilder("\"");
		for (final char ch : text.toCharArray())
		{
			if (ch == '"' || ch == '\\')
			{
				json.append('\\').append(ch);
			}
			else if (ch < ' ')
			{
				json.append(String.format("\\u%04x", (int) ch));
			}
			else
			{
				json.append(ch);
			}
		}
		return json.append('"').toString();
	}
}
