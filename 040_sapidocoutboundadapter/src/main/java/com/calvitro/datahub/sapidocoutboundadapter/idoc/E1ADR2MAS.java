/*
 * JAXB segment type for E1ADR2MAS, bound field by field: three plain values, one E1BPAD2VL
 * address, and lists of telephone, e-mail and fax segments.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1ADR2MAS of ADR2MAS: the owner of a person's address and its communication data.
 */
public class E1ADR2MAS extends Segment
{
	@XmlElement(name = "OBJ_TYPE")
	protected String obj_type;
	@XmlElement(name = "OBJ_ID")
	protected String obj_id;
	@XmlElement(name = "CONTEXT")
	protected String context;
	@XmlElement(name = "E1BPAD2VL")
	protected E1BPAD2VL e1BPAD2VL;
	/**
	 * Each list entry becomes one repeated element of this name; a null list writes none.
	 */
	@XmlElement(name = "E1BPADTEL")
	protected List<E1BPADTEL> e1BPADTEL;
	@XmlElement(name = "E1BPADSMTP")
	protected List<E1BPADSMTP> e1BPADSMTP;
	@XmlElement(name = "E1BPADFAX")
	protected List<E1BPADFAX> e1BPADFAX;

	public List<E1BPADTEL> getE1BPADTEL()
	{
		return e1BPADTEL;
	}

	public List<E1BPADSMTP> getE1BPADSMTP()
	{
		return e1BPADSMTP;
	}

	public List<E1BPADFAX> getE1BPADFAX()
	{
		return e1BPADFAX;
	}
}
