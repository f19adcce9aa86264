/*
 * JAXB root for the ADR3MAS03 document; its single IDOC element binds straight to the field
 * because the access type is FIELD.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * IDoc type ADR3MAS03: addresses of a contact person.
 */
@XmlRootElement(name = "ADR3MAS03")
@XmlAccessorType(XmlAccessType.FIELD)
public class ADR3MAS03
{
	@XmlElement(name = "IDOC", required = true)
	protected ADR3MAS03IDOC idoc;

	public ADR3MAS03IDOC getIDOC()
	{
		return idoc;
	}
}
