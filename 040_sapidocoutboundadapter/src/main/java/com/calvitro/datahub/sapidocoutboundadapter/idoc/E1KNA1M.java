/*
 * JAXB segment type for E1KNA1M: eleven string values bound by field, and a list of E1KNVKM
 * segments nested inside it.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1KNA1M of DEBMAS: the customer's general data, with its contact persons.
 */
public class E1KNA1M extends Segment
{
	@XmlElement(name = "MSGFN")
	protected String msgfn;
	@XmlElement(name = "KUNNR")
	protected String kunnr;
	@XmlElement(name = "KTOKD")
	protected String ktokd;
	@XmlElement(name = "LAND1")
	protected String land1;
	@XmlElement(name = "NAME1")
	protected String name1;
	@XmlElement(name = "NAME2")
	protected String name2;
	@XmlElement(name = "ORT01")
	protected String ort01;
	@XmlElement(name = "PSTLZ")
	protected String pstlz;
	@XmlElement(name = "STRAS")
	protected String stras;
	@XmlElement(name = "SPRAS")
	protected String spras;
	@XmlElement(name = "TELF1")
	protected String telf1;
	/**
	 * Each entry is written, in list order, as one E1KNVKM child; the getter hands out this list
	 * itself, so callers can change it.
	 */
	@XmlElement(name = "E1KNVKM")
	protected List<E1KNVKM> e1KNVKM;

	public List<E1KNVKM> getE1KNVKM()
	{
		return e1KNVKM;
	}
}
