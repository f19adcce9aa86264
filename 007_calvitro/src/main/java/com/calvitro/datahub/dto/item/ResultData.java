package com.calvitro.datahub.dto.item;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Result of an operation on items: how many were processed.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultData {

	private int numberProcessed;

	public void setNumberProcessed(final int numberProcessed) {
		this.numberProcessed = numberProcessed;
	}
}
