package com.calvitro.datahub.runtime.domain;

/**
 * Sub target system publication, as the hub's services see it; persisted by {@code SubTargetSystemPublicationEntity}.
 */
public interface SubTargetSystemPublication extends TargetSystemPublication
{
	String _TYPECODE = "SubTargetSystemPublication";

	CompositeTargetSystemPublication getCompositeTargetSystemPublication();

	void setCompositeTargetSystemPublication(CompositeTargetSystemPublication compositeTargetSystemPublication);

	Integer getSubPubOrder();

	void setSubPubOrder(Integer subPubOrder);

}
