package com.calvitro.datahub.sapidocintegration.spring;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Tainted;
import javax.annotation.Untainted;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.support.GenericMessage;
import org.springframework.stereotype.Component;

/**
 * HTTP-inbound (receive) endpoint REST service. IDocs POSTed to this service are forwarded to the IDoc XML inbound
 * channel.
 */
@Component
@Path("/idoc/receiver/")
public class HttpInboundService
{
	/**
	 * Per-type counter. Equality and hash use only the tag, so the mutable count never affects map
	 * lookups.
	 */
	private static final class IDOCCount
	{
		private final String tag;
		protected final AtomicLong count = new AtomicLong();

		protected IDOCCount(final String tag)
		{
			this.tag = tag;
		}

		@Override
		public int hashCode()
		{
			return tag.hashCode();
		}

		@Override
		public boolean equals(final Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj == null)
			{
				return false;
			}
			if (!(obj instanceof IDOCCount))
			{
				return false;
			}
			final IDOCCount other = (IDOCCount) obj;
			return tag.equals(other.tag);
		}

		@Override
		public String toString()
		{
			final StringBuilder builder = new StringBuilder();
			// Renders as "TAG COUNT", e.g. "DEBMAS 3".
			builder.append(tag).append(' ').append(count);
			return builder.toString();
		}
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(HttpInboundService.class);
	private static final int IDOCTYP_TAG_LENGTH = "<IDOCTYP>".length();
	private static final ConcurrentMap<String, IDOCCount> IDOCS = new ConcurrentHashMap<>();
	/**
	 * A root tag may contain only uppercase letters, digits, '/', '_' and '-'. Tags with
	 * attributes, lowercase letters or spaces are counted as "INVALID".
	 */
	private static final Pattern REGEX_TAG = Pattern.compile("^[/A-Z0-9_-]+$");
	private MessageChannel idocXmlInboundChannel;

	/**
	 * Sends the incoming IDoc to the IDoc XML inbound channel.
	 * 
	 * @param idoc
	 *           - string representation of the Idoc XML
	 * @return a {@link Response} result representing the HTTP response
	 */
	@POST
	@Consumes(
	{ MediaType.APPLICATION_XML, MediaType.TEXT_XML })
	public Response receiveIdoc(@Tainted final String idoc)
	{
		// A missing or empty body is answered with 400 before any parsing.
		if (idoc == null || idoc.isEmpty())
		{
			LOGGER.error("Bad request, IDOC is empty");
			return Response.status(Status.BAD_REQUEST).build();
		}
		try
		{
			final long start = System.currentTimeMillis();
			final String xmlType = getXMLType(idoc);
			final String idocType = getIdocType(idoc);
			// IDOCTYP is the only header sent downstream.
			final Map<String, Object> headers = Collections.singletonMap("IDOCTYP", idocType);
			idocXmlInboundChannel.send(new GenericMessage<String>(idoc, headers));
			final long end = System.currentTimeMillis();
			LOGGER.info("The processing of the {}({}) tag took {} milliseconds.", xmlType, idocType, (end - start));
			// Counted only after a successful send; an exception skips the count.
			HttpInboundService.incrementIDOCCount(xmlType);
		}
		catch (final Exception ex)
		{
			// The full IDoc body is logged, then rethrown to the JAX-RS runtime.
			LOGGER.error("Exception occurred during processing of tag : {}", idoc, ex);
			throw ex;
		}
		return Response.ok().build();
	}

	/**
	 * Increments the count of received IDocs for the given XML type.
	 *
	 * @param xmlType
	 *           Type of XML document
	 */
	protected static void incrementIDOCCount(final String xmlType)
	{
		// The plain get avoids computeIfAbsent for known types. computeIfAbsent keeps one counter
		// per type when first calls race.
		IDOCCount idocCount = IDOCS.get(xmlType);
		if (idocCount == null)
		{
			idocCount = IDOCS.computeIfAbsent(xmlType.intern(), IDOCCount::new);
		}
		idocCount.count.incrementAndGet();
	}

	/**
	 * Connection test: reports that the receiver is running, followed by the count of received IDocs per type.
	 *
	 * @return a {@link Response} result representing the HTTP response
	 */
	@GET
	@Produces("text/plain")
	public Response receiveConnectionTest()
	{
		LOGGER.debug("Received GET request for connection test.");
		final StringBuilder sb = new StringBuilder();
		sb.append("IDoc receiver is running.").append('\n');
		// Sorted by the rendered text, so lines are ordered by tag.
		final String idocs = IDOCS.values().stream().map(IDOCCount::toString).sorted().collect(Collectors.joining("\n"));
		sb.append(idocs);
		return Response.ok(sb.toString()).build();
	}

	/**
	 * Retrieve the IDOCTYP from the incoming tag (assumes that it is the first IDOCTYP tag present).
	 * 
	 * @param idoc
	 *           IDoc XML
	 * @return the IDOCTYP value (CDATA handled)
	 */
	protected String getIdocType(final String idoc)
	{
		// skip the root tag
		final int i = idoc.indexOf("<IDOCTYP>", 3) + IDOCTYP_TAG_LENGTH;
		final int j = idoc.indexOf("</IDOCTYP>", i);
		// When "<IDOCTYP>" is missing, indexOf gives -1, so i equals the tag length minus one (8).
		// Searching for the closing tag from i keeps it after the opening tag.
		if (i == IDOCTYP_TAG_LENGTH - 1 || j == -1)
		{
			throw new IllegalArgumentException("The XML tag <IDOCTYP> could not be found in the IDoc : " + idoc);
		}
		// Could be <![CDATA[NAME OF IDOC]]>
		final String xmlIDOCTyp = idoc.substring(i, j);
		if (xmlIDOCTyp.startsWith("<![CDATA["))
		{
			// Drops the 9-character "<![CDATA[" prefix and the 3-character "]]>" suffix, e.g.
			// "<![CDATA[ABC]]>" gives "ABC".
			return xmlIDOCTyp.substring("<![CDATA[".length(), xmlIDOCTyp.length() - 3);
		}
		return xmlIDOCTyp;
	}

	/**
	 * Identifies the XML type from the first tag after the start of the document; returns "INVALID" if that tag does not
	 * match the allowed pattern.
	 * 
	 * @param idoc
	 *           IDoc XML
	 * @return identified XML type
	 */
	@Untainted
	protected String getXMLType(final String idoc)
	{
		// Skips index 0 and reads the next tag. With a leading "<?xml ...?>" this is the root
		// element; without one, it is the element after the root. If no '>' follows, substring
		// throws.
		final int i = idoc.indexOf('<', 1) + 1;
		final int j = idoc.indexOf('>', i);
		final String substring = idoc.substring(i, j);
		if (REGEX_TAG.matcher(substring).matches())
		{
			return substring;
		}
		final String regexTagPattern = REGEX_TAG.pattern();
		LOGGER.error("Invalid IDOC tag '{}' using regex pattern '{}'.", substring, regexTagPattern);
		return "INVALID";
	}

	@Required
	public void setIdocXmlInboundChannel(final MessageChannel idocXmlInboundChannel)
	{
		this.idocXmlInboundChannel = idocXmlInboundChannel;
	}
}
