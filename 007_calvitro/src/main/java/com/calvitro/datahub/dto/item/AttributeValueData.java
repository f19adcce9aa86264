package com.calvitro.datahub.dto.item;

import com.calvitro.datahub.dto.publication.CanonicalItemPublicationStatusData;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Values of an item attribute for one locale.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso(CanonicalItemPublicationStatusData.class)
public class AttributeValueData {

	private String locale;
	private Collection<?> value;

	private AttributeValueData() {
		// for JAXB
	}

	/**
	 * @param locale language tag of the values; empty for values that are not localized
	 */
	public AttributeValueData(final String locale, final Collection<?> value) {
		this.locale = locale;
		this.value = value;
	}

	public Collection<?> getValue() {
		return value;
	}
}
