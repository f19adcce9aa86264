package com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationSingleInstance;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.SoapProcessorException;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.List;

/**
 * Processes the incoming {@link BusinessPartnerReplicationSingleInstance}s.
 */
public interface C4cSoapProcessor {

	/**
	 * Sends outbound soap request to C4C backend for the given customers.
	 *
	 * @return List of ErrorData
	 */
	List<ErrorData> process(final DataHubPool pool, List<BusinessPartnerReplicationSingleInstance> customers) throws SoapProcessorException;

}
