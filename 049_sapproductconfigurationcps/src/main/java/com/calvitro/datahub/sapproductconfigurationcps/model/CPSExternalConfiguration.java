/*
 * Holds one deserialized configuration: the knowledge base id and key, overall consistency and
 * completeness flags, and the root of the instance tree; Jackson fills it through the setters and
 * skips unknown properties.
 */
package com.calvitro.datahub.sapproductconfigurationcps.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * DTO representing a CPS external configuration. It is used by Jackson when deserializing the CPS XML data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CPSExternalConfiguration
{
	private String kbId;
	private CPSMasterDataKnowledgebaseKey kbKey;
	private boolean consistent;
	private boolean complete;
	/**
	 * Entry point of the handler's depth-first walk; the handler takes completeness and
	 * consistency from this item, not from this class's own flags.
	 */
	private CPSExternalItem rootItem;

	public void setRootItem(final CPSExternalItem rootItem)
	{
		this.rootItem = rootItem;
	}

	public CPSExternalItem getRootItem()
	{
		return rootItem;
	}

	public void setKbId(final String kbId)
	{
		this.kbId = kbId;
	}

	public String getKbId()
	{
		return kbId;
	}

	public void setKbKey(final CPSMasterDataKnowledgebaseKey kbKey)
	{
		this.kbKey = kbKey;
	}

	public CPSMasterDataKnowledgebaseKey getKbKey()
	{
		return kbKey;
	}

	public void setConsistent(final boolean consistent)
	{
		this.consistent = consistent;
	}

	public boolean isConsistent()
	{
		return consistent;
	}

	public void setComplete(final boolean complete)
	{
		this.complete = complete;
	}

	public boolean isComplete()
	{
		return complete;
	}
}
