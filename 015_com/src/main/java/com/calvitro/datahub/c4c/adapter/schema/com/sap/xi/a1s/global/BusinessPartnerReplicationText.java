package com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.Text;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.TextCollectionTextTypeCode;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for BusinessPartnerReplicationText complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessPartnerReplicationText", propOrder = {
		"typeCode",
		"languageCode",
		"contentText"
})
public class BusinessPartnerReplicationText {

	// TypeCode and ContentText are marked required, but without schema validation a missing
	// element still unmarshals as null.
	@XmlElement(name = "TypeCode", required = true)
	protected TextCollectionTextTypeCode typeCode;
	// The value is typed as xs:language for schema purposes and collapsed on unmarshal; its format
	// is not checked here.
	@XmlElement(name = "LanguageCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "language")
	protected String languageCode;
	// ContentText has no collapsing adapter, so line breaks and repeated spaces in the text
	// survive unmarshalling.
	@XmlElement(name = "ContentText", required = true)
	protected Text contentText;
	@XmlAttribute(name = "actionCode")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String actionCode;

	/**
	 * Gets the value of the typeCode property.
	 *
	 * @return possible object is
	 * {@link TextCollectionTextTypeCode }
	 */
	public TextCollectionTextTypeCode getTypeCode() {
		return typeCode;
	}

	/**
	 * Sets the value of the typeCode property.
	 *
	 * @param value allowed object is
	 *              {@link TextCollectionTextTypeCode }
	 */
	public void setTypeCode(final TextCollectionTextTypeCode value) {
		this.typeCode = value;
	}

	/**
	 * Gets the value of the languageCode property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getLanguageCode() {
		return languageCode;
	}

	/**
	 * Sets the value of the languageCode property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setLanguageCode(final String value) {
		this.languageCode = value;
	}

	/**
	 * Gets the value of the contentText property.
	 *
	 * @return possible object is
	 * {@link Text }
	 */
	public Text getContentText() {
		return contentText;
	}

	/**
	 * Sets the value of the contentText property.
	 *
	 * @param value allowed object is
	 *              {@link Text }
	 */
	public void setContentText(final Text value) {
		this.contentText = value;
	}

	/**
	 * Gets the value of the actionCode property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getActionCode() {
		return actionCode;
	}

	/**
	 * Sets the value of the actionCode property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setActionCode(final String value) {
		this.actionCode = value;
	}

}
