/*
 * JAXB root for the ADR2MAS03 document; its single IDOC element is bound straight to the field,
 * because the access type is FIELD.
 */
package com.calvitro.datahub.sapidocoutboundadapter.idoc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * IDoc type ADR2MAS03: addresses of a person.
 */
@XmlRootElement(name = "ADR2MAS03")
@XmlAccessorType(XmlAccessType.FIELD)
public class ADR2MAS03
{
	@XmlElement(name = "IDOC", required = true)
	protected ADR2MAS03IDOC idoc;

	public ADR2MAS03IDOC getIDOC()
	{
		return idoc;
	}
}
