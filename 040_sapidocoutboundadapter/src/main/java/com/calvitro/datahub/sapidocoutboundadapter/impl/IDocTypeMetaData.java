package com.calvitro.datahub.sapidocoutboundadapter.impl;

/**
 * Contains meta data of an IDoc Type (class: Eg MATMAS01).
 * 
 *
 * @see IDocSegmentMetaData
 */
public class IDocTypeMetaData
{
	/**
	 * This is a mutable bean. The class and type stay null, and sendOrder stays 0, until their
	 * setters are called.
	 */
	private Class<?> idocClass;
	private String idocType;
	/**
	 * This is copied as given; no range is enforced, so negative values are kept.
	 */
	private int sendOrder;

	/**
	 * Ctor.
	 */
	public IDocTypeMetaData()
	{
		super();
	}

	/**
	 * Gets the IDoc class.
	 * 
	 * @return The IDoc class.
	 */
	public Class<?> getIdocClass()
	{
		return this.idocClass;
	}

	/**
	 * Gets the IDoc type.
	 * 
	 * @return The IDoc type.
	 */
	public String getIdocType()
	{
		return this.idocType;
	}

	/**
	 * Gets the IDoc order.
	 * 
	 * @return The IDoc order.
	 */
	public int getSendOrder()
	{
		return this.sendOrder;
	}

	/**
	 * Sets the IDoc class.
	 * 
	 * @param idoc IDoc class.
	 */
	public void setIdocClass(final Class<?> idoc)
	{
		this.idocClass = idoc;
	}

	/**
	 * Sets the IDoc type.
	 * 
	 * @param idocTyp IDoc type.
	 */
	public void setIdocType(final String idocTyp)
	{
		this.idocType = idocTyp;
	}

	/**
	 * Sets the send order.
	 * 
	 * @param sndOrdr Send order.
	 */
	public void setSendOrder(final int sndOrdr)
	{
		this.sendOrder = sndOrdr;
	}
}
