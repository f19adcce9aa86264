package com.calvitro.datahub.dto.item;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An error of a composition or publication, about one canonical item or, without item id, about the whole action.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ErrorData {

	private String code;
	private String message;
	private Long canonicalItemId;
	private String integrationKey;
	private String itemType;

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * @return the id of the canonical item in error, or null for an error of the whole action
	 */
	public Long getCanonicalItemId() {
		return canonicalItemId;
	}

	public void setCanonicalItemId(final Long canonicalItemId) {
		this.canonicalItemId = canonicalItemId;
	}

	public void setIntegrationKey(final String integrationKey) {
		this.integrationKey = integrationKey;
	}

	public void setItemType(final String itemType) {
		this.itemType = itemType;
	}
}
