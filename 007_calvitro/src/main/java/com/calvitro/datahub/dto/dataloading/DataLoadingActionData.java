/*
 * Carries the outcome of one data loading action for JAXB: the feed used, a status and message,
 * the number of raw items loaded, and start and end times.
 */
package com.calvitro.datahub.dto.dataloading;

import com.calvitro.datahub.dto.feed.FeedData;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A data loading action: raw items loaded through a feed.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class DataLoadingActionData {

	/**
	 * Field access means JAXB reads and writes the private fields directly, so the class needs
	 * setters only and has no getters.
	 */
	private Long actionId;
	private FeedData feed;
	private String status;
	private String message;
	/**
	 * A Long rather than a long, so an unset count stays null instead of reading as zero.
	 */
	private Long count;
	private Date startTime;
	private Date endTime;

	public void setActionId(final Long actionId) {
		this.actionId = actionId;
	}

	public void setFeed(final FeedData feed) {
		this.feed = feed;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	/**
	 * @param count the number of raw items loaded
	 */
	public void setCount(final Long count) {
		this.count = count;
	}

	public void setStartTime(final Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(final Date endTime) {
		this.endTime = endTime;
	}
}
