package com.calvitro.datahub.c4c.adapter.soapadapter.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.cxf.common.xmlschema.LSInputImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * <p>
 * 	Resolves schemas from an in-memory map keyed by namespace URI. Each namespace is resolved only once; the schema
 * text is cleaned of line breaks, repeated whitespace and non printable characters.
 * </p>
 */
public class ResourceResolver implements LSResourceResolver
{
	private static final Logger LOG = LoggerFactory.getLogger(ResourceResolver.class);
	private final Map<String, String> schemas;
	private final Map<String, String> resolved = new HashMap<>();

	/**
	 * Creates an instance of ResourceResolver with given schemas.
	 * @param schemas schema texts keyed by namespace URI
	 */
	public ResourceResolver(final Map<String, String> schemas)
	{
		this.schemas = schemas;
		LOG.debug(schemas.keySet().toString());
	}

	@Override
	public LSInput resolveResource(final String type, final String namespaceURI, final String publicId, final String systemId,
			final String baseURI)
	{
		LSInputImpl input = null;
		// A namespace is served only once. Later requests for it, and requests for unknown
		// namespaces, return null, which lets the parser fall back to its default resolution.
		if (!resolved.containsKey(namespaceURI) && schemas.containsKey(namespaceURI))
		{
			resolved.put(namespaceURI, schemas.get(namespaceURI));

			final InputStream resourceAsStream = new ByteArrayInputStream(schemas.get(namespaceURI).getBytes());
			// The \A delimiter reads the whole text as one token. Line breaks and whitespace runs
			// become single spaces and everything outside printable ASCII is removed, so "a\n\n
			// b" becomes "a b".
			final String cleaned = new Scanner(resourceAsStream).useDelimiter("\\A").next().replaceAll("\\n", " ")
					.replace("\\t", " ").replaceAll("\\s+", " ").replaceAll("[^\\x20-\\x7e]", "");

			// The cleaned text is plain ASCII, so the default charset here does not change its
			// bytes.
			final InputStream streamCleaned = new ByteArrayInputStream(cleaned.getBytes());

			input = new LSInputImpl(publicId, systemId, streamCleaned);
		}
		return input;
	}
}
