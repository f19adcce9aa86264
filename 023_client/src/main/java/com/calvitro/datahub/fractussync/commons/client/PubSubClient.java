package com.calvitro.datahub.fractussync.commons.client;

import com.calvitro.charon.RawResponse;
import com.calvitro.datahub.fractussync.dto.pubsub.CommitRequestParameters;
import com.calvitro.datahub.fractussync.dto.pubsub.ReadRequestParameters;

import javax.ws.rs.core.Response;

import rx.Observable;

/**
 * The publish-subscribe service of one application, topic order-created.
 */
public interface PubSubClient
{
	/**
	 * @return the response, whose content is a ReadResponse
	 */
	Observable<RawResponse> readOrderCreated(ReadRequestParameters parameters);

	Observable<Response> commitOrderCreated(CommitRequestParameters parameters);
}
