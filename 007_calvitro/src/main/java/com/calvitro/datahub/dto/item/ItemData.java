package com.calvitro.datahub.dto.item;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A raw, canonical or target item with its attributes and links to related items.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ItemData {

	private Long id;
	private String type;
	private String dataPool;
	private List<ItemAttributeData> itemAttributeDataList;
	private final List<Link> links = new ArrayList<>();

	public void setId(final Long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setDataPool(final String dataPool) {
		this.dataPool = dataPool;
	}

	public List<ItemAttributeData> getItemAttributeDataList() {
		return itemAttributeDataList;
	}

	public void setItemAttributeDataList(final List<ItemAttributeData> itemAttributeDataList) {
		this.itemAttributeDataList = itemAttributeDataList;
	}

	/**
	 * @return the live list of links, to be added to
	 */
	public List<Link> getLinks() {
		return links;
	}
}
