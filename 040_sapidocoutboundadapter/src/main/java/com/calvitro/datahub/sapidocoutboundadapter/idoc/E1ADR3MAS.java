/*
 * JAXB segment type for E1ADR3MAS: paired OBJ_TYPE and OBJ_ID values with _P and _C suffixes, a
 * context, one E1BPAD3VL address, and lists of telephone and e-mail segments.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1ADR3MAS of ADR3MAS: the owners of a contact person's address and its communication data.
 */
public class E1ADR3MAS extends Segment
{
	@XmlElement(name = "OBJ_TYPE_P")
	protected String obj_type_p;
	@XmlElement(name = "OBJ_ID_P")
	protected String obj_id_p;
	@XmlElement(name = "OBJ_TYPE_C")
	protected String obj_type_c;
	@XmlElement(name = "OBJ_ID_C")
	protected String obj_id_c;
	@XmlElement(name = "CONTEXT")
	protected String context;
	@XmlElement(name = "E1BPAD3VL")
	protected E1BPAD3VL e1BPAD3VL;
	/**
	 * Each entry is written as one repeated E1BPADTEL element; unlike E1ADR2MAS, this type has no
	 * fax list.
	 */
	@XmlElement(name = "E1BPADTEL")
	protected List<E1BPADTEL> e1BPADTEL;
	@XmlElement(name = "E1BPADSMTP")
	protected List<E1BPADSMTP> e1BPADSMTP;

	public List<E1BPADTEL> getE1BPADTEL()
	{
		return e1BPADTEL;
	}

	public List<E1BPADSMTP> getE1BPADSMTP()
	{
		return e1BPADSMTP;
	}
}
