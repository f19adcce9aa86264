package com.calvitro.datahub.api.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * XML/JSON representation of {@link com.calvitro.datahub.dto.publication.PublicationErrorData}.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(value = "canonicalItemId", ignoreUnknown = true)
public class PublicationErrorData extends com.calvitro.datahub.dto.publication.PublicationErrorData {
}
