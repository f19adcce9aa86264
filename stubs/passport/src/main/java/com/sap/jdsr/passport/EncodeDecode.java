/*
 * Stand-in for an outside tracing library (not served by any registry): only the members the project calls.
 */
package com.sap.jdsr.passport;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Encodes a {@link DSRPassport} into bytes: its fields in declaration order, numbers as big-endian ints, strings as
 * UTF-8 and byte arrays each preceded by its length as an int (-1 for null).
 */
public final class EncodeDecode
{
	private EncodeDecode()
	{
	}

	public static byte[] encodeBytePassport(final DSRPassport p)
	{
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes))
		{
			out.writeInt(p.versionMajor);
			out.writeInt(p.versionMinor);
			write(out, p.systemId);
			out.writeInt(p.service);
			write(out, p.user);
			write(out, p.action);
			out.writeInt(p.actionType);
			write(out, p.prevSystemId);
			write(out, p.transId);
			write(out, p.sessionTransId);
			out.writeInt(p.systemType);
			write(out, p.rootContextId);
			write(out, p.connectionId);
			out.writeInt(p.connectionCounter);
		}
		catch (final IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	private static void write(final DataOutputStream out, final String s) throws IOException
	{
		write(out, s == null ? null : s.getBytes(StandardCharsets.UTF_8));
	}

	private static void write(final DataOutputStream out, final byte[] b) throws IOException
	{
		out.writeInt(b == null ? -1 : b.length);
		if (b != null)
		{
			out.write(b);
		}
	}
}
