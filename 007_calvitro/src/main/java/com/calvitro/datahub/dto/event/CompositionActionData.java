package com.calvitro.datahub.dto.event;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A composition action of a pool.
 */
@XmlRootElement
public class CompositionActionData extends PoolActionData {

	private Long count;

	/**
	 * @param count the number of canonical items composed
	 */
	public void setCount(final Long count) {
		this.count = count;
	}
}
