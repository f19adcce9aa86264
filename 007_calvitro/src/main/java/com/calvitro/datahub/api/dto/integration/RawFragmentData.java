package com.calvitro.datahub.api.dto.integration;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * XML representation of {@link com.calvitro.datahub.dto.integration.RawFragmentData}.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RawFragmentData extends com.calvitro.datahub.dto.integration.RawFragmentData {
}
