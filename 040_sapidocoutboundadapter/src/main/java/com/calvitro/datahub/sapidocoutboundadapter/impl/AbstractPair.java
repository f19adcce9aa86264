package com.calvitro.datahub.sapidocoutboundadapter.impl;

import java.util.Objects;

/**
 * Immutable pair of two strings, suitable as a map key. Pairs are equal when they are of the same class and both
 * components are equal.
 */
public abstract class AbstractPair
{
	protected final String left;
	protected final String right;

	public AbstractPair(final String left, final String right)
	{
		this.left = left;
		this.right = right;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (o == this)
		{
			return true;
		}
		if (o == null || o.getClass() != getClass())
		{
			return false;
		}
		final AbstractPair that = (AbstractPair) o;
		return Objects.equals(left, that.left) && Objects.equals(right, that.right);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(left, right);
	}
}
