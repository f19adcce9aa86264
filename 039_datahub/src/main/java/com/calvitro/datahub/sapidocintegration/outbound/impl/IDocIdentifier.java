/*
 * Identifies an IDoc by type and key, held in AbstractPair's left and right values, plus a send
 * order that defaults to 0. Sorting puts lower send orders first, then orders by type and then by
 * key.
 */
package com.calvitro.datahub.sapidocintegration.outbound.impl;

/**
 * Holds idoc type/key
 */
public class IDocIdentifier extends AbstractPair<String> implements Comparable<IDocIdentifier>
{
	private Integer sendOrder = 0;
	
	public IDocIdentifier(final String typ, final String key)
	{
		super(typ, key);
	}
	
	public String getIDocType()
	{
		return left;
	}
	
	public String getIDocKey()
	{
		return right;
	}
	
	@Override
	public int compareTo(final IDocIdentifier o)
	{
		// For example, order 1 with type "B" sorts before order 2 with type "A"; with equal
		// orders, type "A" comes before type "B".
		int result = getSendOrder().compareTo(o.getSendOrder());
		if (result == 0)
		{
			int iDocTypeResult = getIDocType().compareTo(o.getIDocType());
			result = iDocTypeResult != 0 ? iDocTypeResult : getIDocKey().compareTo(o.getIDocKey());
		}
		return result;
	}
	
	public Integer getSendOrder()
	{
		return sendOrder;
	}
	
	public void setSendOrder(final Integer order)
	{
		this.sendOrder = order;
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
		IDocIdentifier other = (IDocIdentifier) obj;
		// Besides AbstractPair's own check, the send order must match too.
		return super.equals(other) && getSendOrder().equals(other.getSendOrder());
	}

	@Override
	public int hashCode()
	{
		/*
		 * The prime number used to build up the hashCode (31)
		 * is accepted code style and recognized by most of IDEs.
		 */
		return super.hashCode() + 31 * sendOrder;
	}
}
