/*
 * Record of one publication to one target system, filled through setters and marshalled by JAXB
 * from its fields: publication and action ids, target system and pool names, status text, start
 * and end times, error count and canonical item count. Only the target system name can be read
 * back from Java.
 */
package com.calvitro.datahub.dto.publication;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The publication of a publication action to one target system.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class TargetSystemPublicationData {

	private Long publicationId;
	private Long actionId;
	private String targetSystemName;
	private String poolName;
	private String status;
	private Date startTime;
	private Date endTime;
	/**
	 * Primitive, so zero when never set, whereas the boxed canonicalItemCount stays null.
	 */
	private int numberOfErrors;
	private Long canonicalItemCount;

	public void setPublicationId(final Long publicationId) {
		this.publicationId = publicationId;
	}

	public void setActionId(final Long actionId) {
		this.actionId = actionId;
	}

	public String getTargetSystemName() {
		return targetSystemName;
	}

	public void setTargetSystemName(final String targetSystemName) {
		this.targetSystemName = targetSystemName;
	}

	public void setPoolName(final String poolName) {
		this.poolName = poolName;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public void setStartTime(final Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(final Date endTime) {
		this.endTime = endTime;
	}

	public void setNumberOfErrors(final int numberOfErrors) {
		this.numberOfErrors = numberOfErrors;
	}

	public void setCanonicalItemCount(final Long canonicalItemCount) {
		this.canonicalItemCount = canonicalItemCount;
	}
}
