package com.calvitro.datahub.runtime.domain;

/**
 * Publication retry action, as the hub's services see it; persisted by {@code PublicationRetryActionEntity}.
 */
public interface PublicationRetryAction extends PublicationAction
{
	String _TYPECODE = "PublicationRetryAction";


}
