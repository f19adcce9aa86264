/*
 * Fluent description of a data pool: poolData() creates an empty instance and each with method
 * sets one field and returns that same object, so calls chain, for example
 * poolData().withName("p").withId(1L). Field access makes JAXB bind the four fields directly.
 */
package com.calvitro.datahub.dto.pool;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A data pool and the strategies it composes and publishes with; built with {@code PoolData.poolData().withName(..)}.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PoolData {

	private Long poolId;
	private String poolName;
	private String compositionStrategy;
	private String publicationStrategy;

	/**
	 * Each call returns a fresh instance, so chains started from separate calls never share state.
	 */
	public static PoolData poolData() {
		return new PoolData();
	}

	/**
	 * Boxed, so an id that is never set stays null; a caller that unboxes it would then throw.
	 */
	public PoolData withId(final Long poolId) {
		this.poolId = poolId;
		return this;
	}

	public PoolData withName(final String poolName) {
		this.poolName = poolName;
		return this;
	}

	public PoolData withCompositionStrategy(final String compositionStrategy) {
		this.compositionStrategy = compositionStrategy;
		return this;
	}

	public PoolData withPublicationStrategy(final String publicationStrategy) {
		this.publicationStrategy = publicationStrategy;
		return this;
	}

	public String getPoolName() {
		return poolName;
	}

	public String getCompositionStrategy() {
		return compositionStrategy;
	}

	public String getPublicationStrategy() {
		return publicationStrategy;
	}
}
