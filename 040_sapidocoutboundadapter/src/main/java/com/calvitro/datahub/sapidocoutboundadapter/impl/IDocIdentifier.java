/*
 * Identifies one IDoc by type (left), key (right) and send order. Identifiers sort by send order,
 * then type, then key, so a sorted collection yields IDocs in sending order. Equality and hash
 * both include send order alongside the pair.
 */
package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.util.Comparator;

/**
 * Immutable value object that represents a unique identifier for a single IDoc.
 */
public class IDocIdentifier extends AbstractPair implements Comparable<IDocIdentifier>
{
	private static final Comparator<IDocIdentifier> C_IDOC_KEY = (p1, p2) -> p1.right.compareTo(p2.right);
	private static final Comparator<IDocIdentifier> C_IDOC_TYPE = (p1, p2) -> p1.left.compareTo(p2.left);
	/**
	 * The difference gives the sign; for example, orders 1 and 3 give -2, so order 1 sorts first.
	 */
	private static final Comparator<IDocIdentifier> C_ORDER = (p1, p2) -> p1.sendOrder - p2.sendOrder;
	private static final Comparator<IDocIdentifier> C_X = C_ORDER.thenComparing(C_IDOC_TYPE).thenComparing(C_IDOC_KEY);

	private final int sendOrder;

	public IDocIdentifier(final String iDocType, final String iDocKey, final int sendOrder)
	{
		super(iDocType, iDocKey);
		this.sendOrder = sendOrder;
	}

	@Override
	public int compareTo(final IDocIdentifier o)
	{
		return C_X.compare(this, o);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		// Any other class, including a subclass, is never equal. Null falls through to false
		// below.
		if (obj != null && obj.getClass() != this.getClass())
		{
			return false;
		}
		if (obj != null)
		{
			final IDocIdentifier that = (IDocIdentifier) obj;
			return super.equals(that) && this.sendOrder == that.sendOrder;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Adds the send order to the pair's hash so that equal identifiers hash alike.
		return super.hashCode() + 31 * sendOrder;
	}

	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("IDocIdentifier [sendOrder=");
		builder.append(this.sendOrder);
		builder.append(", getIDocType()=");
		builder.append(this.left);
		builder.append(", getIDocKey()=");
		builder.append(this.right);
		builder.append("]");
		return builder.toString();
	}
}
