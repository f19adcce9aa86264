package com.calvitro.datahub.c4c.adapter.soapadapter.interceptor;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationRequest;

import java.util.List;

import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interceptor to ensure that the same MessageID located in the request message are being utilized in the URL
 * MessageID value.
 *
 */
public class MessageIdInterceptor extends AbstractPhaseInterceptor<Message>
{
	private static final Logger LOG = LoggerFactory.getLogger(MessageIdInterceptor.class);

	private static final String MESSAGE_ID = "MessageId";

	private String targetSystemURL;

	public MessageIdInterceptor()
	{
		// POST_LOGICAL precedes CXF's send phases on an outgoing chain, so the address rewritten
		// here is the one used for this request.
		super(Phase.POST_LOGICAL);
	}

	@Override
	public void handleMessage(final Message message)
	{
		LOG.debug("Original Endpoint Address: " + message.get(Message.ENDPOINT_ADDRESS));

		//Get the UUID from o the header
		String uuid = "";
		final List request = message.getContent(List.class);
		// Precondition: the content list is present and its first element is a
		// BusinessPartnerReplicationRequest; otherwise this line throws.
		final BusinessPartnerReplicationRequest payLoad = (BusinessPartnerReplicationRequest) request.get(0);

		//Check for null cases
		if (payLoad != null && payLoad.getMessageHeader() != null && payLoad.getMessageHeader().getUUID() != null)
		{
			uuid = payLoad.getMessageHeader().getUUID().getValue();
		}
		else
		{
			// No UUID is generated here; uuid stays empty, so the address ends in "MessageId=".
			LOG.warn("It was not possible to get UUID tag from request Object. New generated uuid is: " + uuid);
		}

		//Generate the new Address based on the actual Target System Endoint from DataHUB, for that we are using the
		//MessageId as Query parameter in the URL to make it as integration piece with C4C. The value of this parameter is 
		//collected from the value of the UUID.
		//Following is how the URL will look like: <targetSystemURL>?MessageId=<UUID value>
		message.put(Message.ENDPOINT_ADDRESS, targetSystemURL + "?" + MESSAGE_ID + "=" + uuid);

		LOG.debug("Modified Endpoint Address: " + message.get(Message.ENDPOINT_ADDRESS));
	}

	/**
	 * Define the target system URl to be using at the processor.
	 * @param targetSystemURL Address value
	 */
	public void setTargetSystemURL(final String targetSystemURL)
	{
		this.targetSystemURL = targetSystemURL;
	}
}
