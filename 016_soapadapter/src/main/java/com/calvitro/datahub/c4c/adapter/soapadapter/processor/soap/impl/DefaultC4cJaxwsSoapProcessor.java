/*
 * Turns a batch of populated business-partner instances into one bulk replication request and
 * sends it through a JAX-WS client that subclasses supply. process returns early on an empty
 * batch, calls createRequest, wraps its checked failures, then passes the request to sendMessage.
 * createRequest builds the message header: two IDs from one random UUID, a UTC creation time, and
 * sender and recipient parties resolved for the pool by the injected strategy. It then adds one
 * wrapped partner per customer, in input order. While wrapping, createBusinessPartner drops a
 * customer's first address when its e-mail repeats in a later address.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.impl;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerBulkReplicationRequestBusinessPartner;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddressInformation;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationEmail;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationIn;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationRequest;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationSingleInstance;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.MDGBusinessDocumentBasicMessageHeader;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.BusinessDocumentMessageHeader;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.BusinessDocumentMessageHeaderParty;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.BusinessDocumentMessageID;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.PartyInternalID;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.PartyResolverException;
import com.calvitro.datahub.c4c.adapter.soapadapter.exception.SoapProcessorException;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.C4cSoapProcessor;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.strategy.PartyResolvingStrategy;
import com.calvitro.datahub.c4c.adapter.soapadapter.processor.soap.strategy.PartyType;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.runtime.domain.DataHubPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.springframework.beans.factory.annotation.Required;

/**
 * Generates outbound SOAP data to create businesspartner in C4C end. Request includes Header information and details
 * about customers like address, email..<br />
 * The request is sent through the JAX-WS client returned by {@link #getBusinessPartnerRequestClient()}.
 */
public abstract class DefaultC4cJaxwsSoapProcessor implements C4cSoapProcessor {

	/**
	 * Resolves the sender and recipient party IDs for each pool; it must be set before
	 * createRequest runs, since that method calls it without a null check.
	 */
	private PartyResolvingStrategy partyResolvingStrategy;

	@Override
	public List<ErrorData> process(DataHubPool pool, final List<BusinessPartnerReplicationSingleInstance> customers) throws SoapProcessorException {

		List<ErrorData> errors = new ArrayList<ErrorData>();

		BusinessPartnerReplicationRequest request = null;
		// A null or empty batch returns before any header, party lookup or SOAP call happens.
		if (null == customers || customers.isEmpty()) {
			return errors;
		}
		try {
			request = createRequest(customers, pool);
		} catch (PartyResolverException | DatatypeConfigurationException e) {
			// Party-resolution and XML datatype failures are both rethrown as one
			// SoapProcessorException, with the cause kept, so callers handle a single checked
			// type.
			throw new SoapProcessorException("There was an error creating c4c soap request.", e);
		}

		sendMessage(request);

		return errors;
	}

	public void sendMessage(BusinessPartnerReplicationRequest request) {
		// The client is fetched from the subclass on every send rather than held in a field.
		BusinessPartnerReplicationIn soapClient = getBusinessPartnerRequestClient();
		soapClient.replicateBusinessPartner(request);
	}

	public abstract BusinessPartnerReplicationIn getBusinessPartnerRequestClient();

	/**
	 * Creates a Business Partner Replication Request with given customers
	 *
	 * @param customers
	 * @return {@link BusinessPartnerReplicationRequest} main request with customers
	 * @throws PartyResolverException
	 * @throws DatatypeConfigurationException
	 */
	public BusinessPartnerReplicationRequest createRequest(List<BusinessPartnerReplicationSingleInstance> customers, DataHubPool pool)
			throws PartyResolverException, DatatypeConfigurationException {

		// One UUID feeds both header IDs: "1B4E28BA-2FA1-11D2-883F-0016D3CCA427" stays as-is in
		// the UUID field, while the message ID becomes "1B4E28BA2FA111D2883F0016D3CCA427" with the
		// hyphens removed.
		String uuid = UUID.randomUUID().toString().toUpperCase();
		BusinessPartnerReplicationRequest request = new BusinessPartnerReplicationRequest();

		// setting messageHeader
		request.setMessageHeader(new BusinessDocumentMessageHeader());
		BusinessDocumentMessageHeader header = request.getMessageHeader();

		header.setID(new BusinessDocumentMessageID());
		BusinessDocumentMessageID messageID = header.getID();
		messageID.setValue(uuid.replaceAll("-", ""));

		header.setUUID(new com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.UUID());
		com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.UUID messageUUID = header.getUUID();
		messageUUID.setValue(uuid);

		DateTime now = new DateTime(DateTimeZone.UTC);

		// Joda's toString gives an ISO-8601 timestamp, which the XML calendar parses;
		// DatatypeFactory.newInstance is the source of the declared
		// DatatypeConfigurationException.
		header.setCreationDateTime(DatatypeFactory.newInstance().newXMLGregorianCalendar(now.toString()));

		// setting senderParty
		BusinessDocumentMessageHeaderParty senderParty = new BusinessDocumentMessageHeaderParty();
		PartyInternalID senderPartyInternalID = partyResolvingStrategy.getPartyInternalID(PartyType.SENDER_PARTY, pool);
		senderParty.setInternalID(senderPartyInternalID);

		header.setSenderParty(senderParty);

		// setting recipientParty
		BusinessDocumentMessageHeaderParty recipientParty = new BusinessDocumentMessageHeaderParty();
		PartyInternalID recipientPartyInternalID = partyResolvingStrategy.getPartyInternalID(PartyType.RECIPIENT_PARTY, pool);
		recipientParty.setInternalID(recipientPartyInternalID);
		// Recipients are held in a list, and exactly one resolved recipient is added.
		header.getRecipientParty().add(recipientParty);

		// setting business partners to sent
		List<BusinessPartnerBulkReplicationRequestBusinessPartner> partners = request.getBusinessPartnerSUITEReplicateRequestMessage();

		for (BusinessPartnerReplicationSingleInstance c : customers) {
			// Partners keep the order of the input list, one per customer.
			partners.add(this.createBusinessPartner(c));
		}

		return request;
	}

	public BusinessPartnerBulkReplicationRequestBusinessPartner createBusinessPartner(BusinessPartnerReplicationSingleInstance c) {
		BusinessPartnerBulkReplicationRequestBusinessPartner businessPartner = new BusinessPartnerBulkReplicationRequestBusinessPartner();

		// creating messageHeader instance
		MDGBusinessDocumentBasicMessageHeader bpheader = new MDGBusinessDocumentBasicMessageHeader();
		businessPartner.setMessageHeader(bpheader);

		// copying Customer Details
		businessPartner.setBusinessPartner(c);

		// reducing duplicated e-mail
		List<BusinessPartnerReplicationAddressInformation> addresses = c.getAddressInformation();
		int emailAddressNr = 1;
		// The check needs at least two addresses. For example, with addresses [A with x@a, B with
		// x@a], A is removed and [B] remains. With [A without e-mail, B], nothing changes. Only
		// the first address can be dropped; duplicates among later addresses stay.
		if (addresses.size() > 1) {
			BusinessPartnerReplicationAddressInformation emailAddressInfo = addresses.get(0);
			String customerEmail = getEmailFromAdrress(emailAddressInfo);

			if (null != customerEmail && getAddressEmails(addresses).contains(customerEmail)) {
				addresses.remove(0);
			}
		}
		return businessPartner;
	}

	private Set<String> getAddressEmails(List<BusinessPartnerReplicationAddressInformation> addresses) {
		Set<String> addressEmails = new TreeSet<>();
		// The loop starts at index 1 so the first address is never compared with itself. The
		// TreeSet holds each distinct e-mail once, and addresses without an e-mail are skipped.
		for (int i = 1; i < addresses.size(); i++) {
			BusinessPartnerReplicationAddressInformation addressInfo = addresses.get(i);
			String addressEmail = getEmailFromAdrress(addressInfo);
			if (null != addressEmail) {
				addressEmails.add(addressEmail);
			}
		}

		return addressEmails;
	}

	private String getEmailFromAdrress(BusinessPartnerReplicationAddressInformation addressInfo) {
		// Requires getAddress() to be non-null. Only the first e-mail entry of an address is
		// looked at.
		if (!addressInfo.getAddress().getEmail().isEmpty()) {
			BusinessPartnerReplicationEmail emailReplication = addressInfo.getAddress().getEmail().get(0);
			// Returns null when that entry, its URI or the URI value is missing or empty, so
			// callers can treat null as "no e-mail".
			if (null != emailReplication && null != emailReplication.getURI()
					&& !StringUtils.isEmpty(emailReplication.getURI().getValue())) {
				return emailReplication.getURI().getValue();
			}
		}
		return null;
	}

	/**
	 * With Spring's required-property check active, a bean missing this strategy fails at startup
	 * instead of on the first request.
	 */
	@Required
	public void setPartyResolvingStrategy(PartyResolvingStrategy partyResolvingStrategy) {
		this.partyResolvingStrategy = partyResolvingStrategy;
	}

}
