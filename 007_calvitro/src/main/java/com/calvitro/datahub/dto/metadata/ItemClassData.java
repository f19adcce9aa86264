package com.calvitro.datahub.dto.metadata;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Item classes whose types and attributes can be read and managed.
 */
@XmlRootElement
public enum ItemClassData {
	RAW, CANONICAL
}
