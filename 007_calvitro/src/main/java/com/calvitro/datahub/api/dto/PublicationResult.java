package com.calvitro.datahub.api.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * XML/JSON representation of {@link com.calvitro.datahub.dto.publication.PublicationResult}.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublicationResult extends com.calvitro.datahub.dto.publication.PublicationResult {
}
