/*
 * JAXB segment type for E1BPAD3VL, holding eight string values bound by field and, unlike
 * E1BPAD2VL, no nested segment.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPAD3VL of ADR3MAS: the address of a contact person.
 */
public class E1BPAD3VL extends Segment
{
	/**
	 * Kept as text, so JAXB checks no date format.
	 */
	@XmlElement(name = "FROM_DATE")
	protected String from_date;
	@XmlElement(name = "TITLE_P")
	protected String title_p;
	@XmlElement(name = "FIRSTNAME")
	protected String firstname;
	@XmlElement(name = "LASTNAME")
	protected String lastname;
	@XmlElement(name = "SEX")
	protected String sex;
	@XmlElement(name = "LANGU_P")
	protected String langu_p;
	@XmlElement(name = "FUNCTION")
	protected String function;
	@XmlElement(name = "DEPARTMENT")
	protected String department;
}
