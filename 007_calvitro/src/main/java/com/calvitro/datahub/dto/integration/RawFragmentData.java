package com.calvitro.datahub.dto.integration;

import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

/**
 * One raw item to load: its type, its attribute values by name, and the feed it is loaded through. Bound to XML as
 * {@link com.calvitro.datahub.api.dto.integration.RawFragmentData}.
 */
@XmlTransient
public class RawFragmentData {

	private String type;
	private Map<String, String> valueMap;
	private String dataFeedName;
	private String extensionSource;

	public RawFragmentData() {
	}

	public RawFragmentData(final String type, final Map<String, String> valueMap) {
		this(type, valueMap, null, null);
	}

	/**
	 * @param dataFeedName the feed to load through; null for the default feed
	 * @param extensionSource the extension that produced the data
	 */
	public RawFragmentData(final String type, final Map<String, String> valueMap, final String dataFeedName,
			final String extensionSource) {
		this.type = type;
		this.valueMap = valueMap;
		this.dataFeedName = dataFeedName;
		this.extensionSource = extensionSource;
	}

	public String getType() {
		return type;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public Map<String, String> getValueMap() {
		return valueMap;
	}

	public void setValueMap(final Map<String, String> valueMap) {
		this.valueMap = valueMap;
	}

	public String getDataFeedName() {
		return dataFeedName;
	}

	public void setDataFeedName(final String dataFeedName) {
		this.dataFeedName = dataFeedName;
	}

	public String getExtensionSource() {
		return extensionSource;
	}

	public void setExtensionSource(final String extensionSource) {
		this.extensionSource = extensionSource;
	}
}
