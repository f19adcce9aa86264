package com.calvitro.datahub.dto.item;

import java.net.URI;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Link from an item to a related item resource.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Link {

	/**
	 * Kind of the linked item.
	 */
	public enum Type {
		rawItems, canonicalItems;

		/**
		 * @return the link type for items referenced by the given id attribute
		 */
		public static Type toType(final IdAttributeName idAttributeName) {
			return valueOf(idAttributeName.name());
		}
	}

	private Type type;
	private URI href;

	private Link() {
		// for JAXB
	}

	public Link(final Type type, final URI href) {
		this.type = type;
		this.href = href;
	}
}
