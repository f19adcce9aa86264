/*
 * JAXB segment type for E1SALESORDER_CREATEFROMDAT2: one SALESDOCUMENTIN value, one E1BPSDHD1
 * segment, and eight lists of child segments, each with its own getter. The getters return the
 * held lists themselves, so changes made through them show in the XML that is written.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1SALESORDER_CREATEFROMDAT2 of SALESORDER_CREATEFROMDAT202: the order number, with the header, items,
 * partners, schedule lines, payment cards and item configurations of the order.
 */
public class E1SALESORDER_CREATEFROMDAT2 extends Segment
{
	@XmlElement(name = "SALESDOCUMENTIN")
	protected String salesdocumentin;
	/**
	 * A single header segment, not a list; it is left out of the XML when null.
	 */
	@XmlElement(name = "E1BPSDHD1")
	protected E1BPSDHD1 e1BPSDHD1;
	/**
	 * Each list entry is marshalled as one repeated element of this name; a null list writes no
	 * element.
	 */
	@XmlElement(name = "E1BPSDITM")
	protected List<E1BPSDITM> e1BPSDITM;
	@XmlElement(name = "E1BPPARNR")
	protected List<E1BPPARNR> e1BPPARNR;
	@XmlElement(name = "E1BPSCHDL")
	protected List<E1BPSCHDL> e1BPSCHDL;
	@XmlElement(name = "E1BPCCARD")
	protected List<E1BPCCARD> e1BPCCARD;
	@XmlElement(name = "E1BPCUCFG")
	protected List<E1BPCUCFG> e1BPCUCFG;
	@XmlElement(name = "E1BPCUINS")
	protected List<E1BPCUINS> e1BPCUINS;
	@XmlElement(name = "E1BPCUPRT")
	protected List<E1BPCUPRT> e1BPCUPRT;
	@XmlElement(name = "E1BPCUVAL")
	protected List<E1BPCUVAL> e1BPCUVAL;

	public String getSALESDOCUMENTIN()
	{
		return salesdocumentin;
	}

	public List<E1BPSDITM> getE1BPSDITM()
	{
		return e1BPSDITM;
	}

	public List<E1BPPARNR> getE1BPPARNR()
	{
		return e1BPPARNR;
	}

	public List<E1BPSCHDL> getE1BPSCHDL()
	{
		return e1BPSCHDL;
	}

	public List<E1BPCCARD> getE1BPCCARD()
	{
		return e1BPCCARD;
	}

	public List<E1BPCUCFG> getE1BPCUCFG()
	{
		return e1BPCUCFG;
	}

	public List<E1BPCUINS> getE1BPCUINS()
	{
		return e1BPCUINS;
	}

	public List<E1BPCUPRT> getE1BPCUPRT()
	{
		return e1BPCUPRT;
	}

	public List<E1BPCUVAL> getE1BPCUVAL()
	{
		return e1BPCUVAL;
	}
}
