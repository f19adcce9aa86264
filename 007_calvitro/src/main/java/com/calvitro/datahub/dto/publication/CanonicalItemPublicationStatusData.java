/*
 * Record of one canonical item's publication outcome: its id, type, integration key, status and
 * detail, the id and name of the target system publication, and its errors. Setters fill it; with
 * field access JAXB reads the fields when marshalling, as no getters exist.
 */
package com.calvitro.datahub.dto.publication;

import com.calvitro.datahub.dto.item.ErrorData;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The publication status of one canonical item in a target system publication, with its errors.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class CanonicalItemPublicationStatusData {

	private Long canonicalItemId;
	private String type;
	private String integrationKey;
	/**
	 * A plain string rather than an enum, so any value passes through unchecked.
	 */
	private String status;
	private String statusDetail;
	private Long targetSystemPublicationId;
	private String targetSystemName;
	private List<ErrorData> publicationErrors;

	public void setCanonicalItemId(final Long canonicalItemId) {
		this.canonicalItemId = canonicalItemId;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setIntegrationKey(final String integrationKey) {
		this.integrationKey = integrationKey;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public void setStatusDetail(final String statusDetail) {
		this.statusDetail = statusDetail;
	}

	public void setTargetSystemPublicationId(final Long targetSystemPublicationId) {
		this.targetSystemPublicationId = targetSystemPublicationId;
	}

	public void setTargetSystemName(final String targetSystemName) {
		this.targetSystemName = targetSystemName;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list appear when the object is
	 * marshalled.
	 */
	public void setPublicationErrors(final List<ErrorData> publicationErrors) {
		this.publicationErrors = publicationErrors;
	}
}
