package com.calvitro.datahub.sapidocoutboundadapter.impl;

/**
 * Describes one IDoc type: its Java class, IDoc type name, message type and send order. Each field
 * stays null, or 0 for sendOrder, until its setter is called.
 */
public class IDocTypeMetaData
{
	private Class<?> idocClass;
	private String idocType;
	private String messageType;
	private int sendOrder;

	/**
	 * @return the idocClass
	 */
	public Class<?> getIdocClass()
	{
		return idocClass;
	}

	/**
	 * @return the idocType
	 */
	public String getIdocType()
	{
		return idocType;
	}

	/**
	 * @return the messageType
	 */
	public String getMessageType()
	{
		return messageType;
	}

	/**
	 * @return the sendOrder
	 */
	public int getSendOrder()
	{
		return sendOrder;
	}

	/**
	 * @param idocClass
	 *           the idocClass to set
	 */
	public void setIdocClass(final Class<?> idocClass)
	{
		this.idocClass = idocClass;
	}

	/**
	 * @param idocType
	 *           the idocType to set
	 */
	public void setIdocType(final String idocType)
	{
		this.idocType = idocType;
	}

	/**
	 * @param messageType
	 *           the messageType to set
	 */
	public void setMessageType(final String messageType)
	{
		this.messageType = messageType;
	}

	/**
	 * @param sendOrder
	 *           the sendOrder to set
	 */
	public void setSendOrder(final int sendOrder)
	{
		this.sendOrder = sendOrder;
	}
}
