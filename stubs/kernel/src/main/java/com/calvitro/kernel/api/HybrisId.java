/*
 * Stand-in for the outside library com.calvitro.kernel (not served by any registry): only the members the project calls.
 */
package com.calvitro.kernel.api;

import java.util.Objects;

/**
 * Reference to a managed object: tenant, type code and key. Its text form is {@code typeCode:key}.
 */
public class HybrisId
{
	private final String tenant;
	private final String typeCode;
	private final String key;

	public HybrisId(final String tenant, final String typeCode, final String key)
	{
		this.tenant = tenant;
		this.typeCode = typeCode;
		this.key = key;
	}

	/**
	 * Parses the text form {@code typeCode:key}.
	 */
	public static HybrisId valueOf(final String serialized, final String tenant)
	{
		final int separator = serialized.indexOf(':');
		return new HybrisId(tenant, serialized.substring(0, separator), serialized.substring(separator + 1));
	}

	public String getTypeCode()
	{
		return typeCode;
	}

	public String getKey()
	{
		return key;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (!(o instanceof HybrisId))
		{
			return false;
		}
		final HybrisId other = (HybrisId) o;
		return Objects.equals(tenant, other.tenant) && Objects.equals(typeCode, other.typeCode) && Objects.equals(key, other.key);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(tenant, typeCode, key);
	}

	@Override
	public String toString()
	{
		return typeCode + ":" + key;
	}
}
