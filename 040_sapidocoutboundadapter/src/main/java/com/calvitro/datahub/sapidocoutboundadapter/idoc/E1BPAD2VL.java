/*
 * JAXB segment type for E1BPAD2VL: address and name values held as plain strings and bound by
 * field, with one nested E1BPAD2VL1 segment.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlElement;

/**
 * Segment E1BPAD2VL of ADR2MAS: the address of a person.
 */
public class E1BPAD2VL extends Segment
{
	/**
	 * Dates stay text here, so no format is checked when reading or writing.
	 */
	@XmlElement(name = "FROM_DATE")
	protected String from_date;
	@XmlElement(name = "TITLE_P")
	protected String title_p;
	@XmlElement(name = "FIRSTNAME")
	protected String firstname;
	@XmlElement(name = "LASTNAME")
	protected String lastname;
	@XmlElement(name = "STREET")
	protected String street;
	@XmlElement(name = "HOUSE_NO")
	protected String house_no;
	@XmlElement(name = "POSTL_COD1")
	protected String postl_cod1;
	@XmlElement(name = "CITY")
	protected String city;
	@XmlElement(name = "COUNTRY")
	protected String country;
	@XmlElement(name = "REGION")
	protected String region;
	@XmlElement(name = "LANGU_P")
	protected String langu_p;
	/**
	 * A null nested segment is left out of the XML.
	 */
	@XmlElement(name = "E1BPAD2VL1")
	protected E1BPAD2VL1 e1BPAD2VL1;
}
