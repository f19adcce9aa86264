package com.calvitro.datahub.dto.event;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An action run on a pool.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PoolActionData {

	/**
	 * Kinds of pool actions, held by name in {@code type}.
	 */
	public enum ActionType {
		COMPOSITION, PUBLICATION, RETRY_ITEMS_PUBLICATION
	}

	private Long actionId;
	private String type;
	private String poolName;
	private String status;
	private Date startTime;
	private Date endTime;

	public void setActionId(final Long actionId) {
		this.actionId = actionId;
	}

	/**
	 * @return the name of the {@link ActionType} of the action
	 */
	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public String getPoolName() {
		return poolName;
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
}
