/*
 * Carries a data feed for JAXB: its id, name and description, how loaded raw items are pooled, and
 * which composition and publication strategies apply by default. Strategies and the pooling
 * condition are plain strings.
 */
package com.calvitro.datahub.dto.feed;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A data feed: how the raw items loaded through it are put into pools, composed and published.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class FeedData {

	/**
	 * JAXB binds these private fields directly because access is by field.
	 */
	private Long feedId;
	private String name;
	private String description;
	/**
	 * Held as a strategy name string, not an enum, so this class does not check the value.
	 */
	private String poolingStrategy;
	/**
	 * Whether this value is read depends on the pooling strategy, as the getter's note says.
	 */
	private String poolingCondition;
	private String defaultCompositionStrategy;
	private String defaultPublicationStrategy;

	/**
	 * The id can be set but has no getter; it is still marshalled because access is by field.
	 */
	public void setFeedId(final Long feedId) {
		this.feedId = feedId;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getPoolingStrategy() {
		return poolingStrategy;
	}

	public void setPoolingStrategy(final String poolingStrategy) {
		this.poolingStrategy = poolingStrategy;
	}

	/**
	 * @return the pool name for the NAMED_POOL strategy
	 */
	public String getPoolingCondition() {
		return poolingCondition;
	}

	public void setPoolingCondition(final String poolingCondition) {
		this.poolingCondition = poolingCondition;
	}

	public String getDefaultCompositionStrategy() {
		return defaultCompositionStrategy;
	}

	public void setDefaultCompositionStrategy(final String defaultCompositionStrategy) {
		this.defaultCompositionStrategy = defaultCompositionStrategy;
	}

	public String getDefaultPublicationStrategy() {
		return defaultPublicationStrategy;
	}

	public void setDefaultPublicationStrategy(final String defaultPublicationStrategy) {
		this.defaultPublicationStrategy = defaultPublicationStrategy;
	}
}
