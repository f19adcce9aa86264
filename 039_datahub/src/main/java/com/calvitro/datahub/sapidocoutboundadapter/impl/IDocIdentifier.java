package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.util.Comparator;

/**
 * {@link IDocIdentifier} identifies cached IDocs with a sending order. This is to qualify multiple instances
 * of an IDoc type and Key.
 * 
 * Ordering criteria (MOST important) are by <TT>sendOrder</TT>, <TT>IDocType</TT> and <TT>IDocKey</TT> (LEAST important).
 */
public class IDocIdentifier extends AbstractPair implements Comparable<IDocIdentifier>
{
	/**
	 * left holds the IDoc type and right the IDoc key, in the order they are passed to the super
	 * constructor.
	 */
	private static final Comparator<IDocIdentifier> C_IDOC_KEY = (a, b) -> a.right.compareTo(b.right);
	private static final Comparator<IDocIdentifier> C_IDOC_TYPE = (a, b) -> a.left.compareTo(b.left);
	private static final Comparator<IDocIdentifier> C_ORDER = (a, b) -> a.sendOrder - b.sendOrder;
	/**
	 * Orders by sendOrder first, so a lower sendOrder sorts earlier whatever the type and key.
	 * Ties fall to type, then key.
	 */
	private static final Comparator<IDocIdentifier> C_X = C_ORDER.thenComparing(C_IDOC_TYPE).thenComparing(C_IDOC_KEY);

	private final int sendOrder;

	public IDocIdentifier(final String iDocType, final String iDocKey, final int sendOrder)
	{
		super(iDocType, iDocKey);
		this.sendOrder = sendOrder;
	}

	/**
	 * Natural Ordering is sendOrder, IDocType, IDocKey.
	 */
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
		if (!(obj instanceof IDocIdentifier))
		{
			return false;
		}
		final IDocIdentifier other = (IDocIdentifier) obj;
		// The same type and key with a different sendOrder are not equal, which matches compareTo.
		return super.equals(other) && (sendOrder == other.sendOrder);
	}

	@Override
	public int hashCode()
	{
		// sendOrder is part of the hash because equals compares it. For example, sendOrder 2 adds
		// 62.
		return super.hashCode() + (31 * sendOrder);
	}

	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("IDocIdentifier [sendOrder=");
		builder.append(sendOrder);
		builder.append(", getIDocType()=");
		builder.append(left);
		builder.append(", getIDocKey()=");
		builder.append(right);
		builder.append("]");
		return builder.toString();
	}
}
