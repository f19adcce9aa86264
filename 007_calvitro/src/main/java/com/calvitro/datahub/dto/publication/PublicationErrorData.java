package com.calvitro.datahub.dto.publication;

import com.calvitro.datahub.dto.item.ErrorData;

import javax.xml.bind.annotation.XmlTransient;

/**
 * An error a target system reports for a publication. Bound to XML as {@link com.calvitro.datahub.api.dto.PublicationErrorData}.
 */
@XmlTransient
public class PublicationErrorData extends ErrorData {
}
