package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Base of the IDoc segments: the SEGMENT attribute that every segment below the IDOC element carries.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class Segment
{
	@XmlAttribute(name = "SEGMENT", required = true)
	protected String segment;

	public void setSEGMENT(final String value)
	{
		this.segment = value;
	}
}
