package com.calvitro.datahub.c4c.adapter.soapadapter.publisher;

import com.calvitro.datahub.c4c.adapter.soapadapter.exception.SoapPublisherException;
import com.calvitro.datahub.dto.publication.PublicationResult;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

/**
 * <p>
 * 	An interface describing a business method representing publication of items via SOAP.
 * </p>
 */
public interface C4cSoapPublisher
{
	/**
	 * <p>
	 * 	a business method assumed to initiate publication.
	 * </p>
	 * 
	 * @param pub a instance of {@link TargetSystemPublication}
	 * @return a result of publication
	 * @throws SoapPublisherException if something goes wrong
	 */
	PublicationResult publish(TargetSystemPublication pub) throws SoapPublisherException;
}
