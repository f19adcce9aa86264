package com.calvitro.datahub.sapidocintegration.outbound.impl;

/**
 * Generic implementation of a tuple of two elements, suitable to be used as Map keys or in Collections
 */
public abstract class AbstractPair<T>
{
	protected final T left;
	protected final T right;

	/**
	 * Constructs the tuple
	 *
	 * @param left  arbitrary key entry #1
	 * @param right arbitrary key entry #2
	 */
	public AbstractPair(final T left, final T right)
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
		if (!(o instanceof AbstractPair<?>))
		{
			return false;
		}

		final AbstractPair<T> that = (AbstractPair<T>) o;

		// Two nulls count as equal. Because of instanceof, pairs of different subclasses holding
		// equal elements are equal too.
		return (that.left == null && left == null || left != null && left.equals(that.left))
				&& (that.right == null && right == null || right != null && right.equals(that.right));
	}

	@Override
	public int hashCode()
	{
		// Null elements hash as 0, in line with equals; a pair (null, null) hashes to (19*31)*31 =
		// 18259.
		int result = 19;
		result = 31 * result + (left == null ? 0 : left.hashCode());
		result = 31 * result + (right == null ? 0 : right.hashCode());
		return result;
	}

}
