package com.calvitro.datahub.dto.event;

import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A publication action of a pool, with one publication per target system; of type PUBLICATION unless set otherwise.
 */
@XmlRootElement
public class PublicationActionData extends PoolActionData {

	private List<TargetSystemPublicationData> targetSystemPublications;

	public PublicationActionData() {
		setType(ActionType.PUBLICATION.toString());
	}

	public List<TargetSystemPublicationData> getTargetSystemPublications() {
		return targetSystemPublications;
	}

	public void setTargetSystemPublications(final List<TargetSystemPublicationData> targetSystemPublications) {
		this.targetSystemPublications = targetSystemPublications;
	}
}
