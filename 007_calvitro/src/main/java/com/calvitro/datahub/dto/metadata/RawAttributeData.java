package com.calvitro.datahub.dto.metadata;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An attribute of a raw item type.
 */
@XmlRootElement
public class RawAttributeData extends AttributeData {

	private boolean isSecured;

	public boolean getIsSecured() {
		return isSecured;
	}

	public void setIsSecured(final boolean isSecured) {
		this.isSecured = isSecured;
	}
}
