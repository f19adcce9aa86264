/*
 * Builds the pieces of a C4C business-partner replication message that populators share: an
 * address-information block and an e-mail entry taken from a TargetItem. Subclasses of this
 * AbstractTargetItemPopulator call these helpers while they fill their own type T. The address
 * block has an action code and marks its address sub-lists as complete, but holds no address data
 * yet. The e-mail entry wraps the item's "email" attribute in a URI and adds one usage with the
 * default usage code.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.populator;

import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddress;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddressInformation;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationEmail;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationEmailUsage;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CommunicationAddressUsage;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CommunicationAddressUsageCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.EmailURI;
import com.calvitro.datahub.c4c.adapter.soapadapter.C4cEndpointConstants;
import com.calvitro.datahub.model.TargetItem;

import org.apache.commons.lang3.StringUtils;

/**
 * Creates address information and {@link BusinessPartnerReplicationEmail} instances from a {@link TargetItem}.
 */
public abstract class DefaultPopulator<T> extends AbstractTargetItemPopulator<T> {

	/**
	 * The source is not read, so every item gets the same empty shell; callers add postal, e-mail
	 * or other data to the returned address.
	 */
	protected BusinessPartnerReplicationAddressInformation createAddressInformation(final TargetItem source) {

		BusinessPartnerReplicationAddressInformation result = new BusinessPartnerReplicationAddressInformation();

		result.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		// Setting the complete-transmission indicators to TRUE here and on the five address
		// sub-lists below marks each list as a full list, not a partial update.
		result.setAddressUsageListCompleteTransmissionIndicator(Boolean.TRUE);

		BusinessPartnerReplicationAddress address = new BusinessPartnerReplicationAddress();

		address.setEmailListCompleteTransmissionIndicator(Boolean.TRUE);
		address.setFacsimileListCompleteTransmissionIndicator(Boolean.TRUE);
		address.setOrganisationNameListCompleteTransmissionIndicator(Boolean.TRUE);
		address.setPostalAddressListCompleteTransmissionIndicator(Boolean.TRUE);
		address.setWebListCompleteTransmissionIndicator(Boolean.TRUE);

		result.setAddress(address);

		return result;

	}

	/**
	 * Returns null, not an empty entry, when the item has no usable e-mail, so callers must check
	 * for null before adding the result to an address.
	 */
	protected BusinessPartnerReplicationEmail createEmail(final TargetItem source) {

		// StringUtils.isEmpty treats both null and "" as missing, so either value skips building
		// the entry.
		if (StringUtils.isEmpty(getAttribute(source, "email"))) {
			// no email attribute, nothing to create
			return null;
		}

		BusinessPartnerReplicationEmail email = new BusinessPartnerReplicationEmail();

		email.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		email.setEMailUsageListCompleteTransmissionIndicator(Boolean.TRUE);

		EmailURI emailURI = new EmailURI();
		// The attribute is read a second time here, so the URI holds the same value that passed
		// the check above.
		emailURI.setValue(getAttribute(source, "email"));

		email.setURI(emailURI);

		BusinessPartnerReplicationEmailUsage emailUsage = new BusinessPartnerReplicationEmailUsage();

		emailUsage.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);

		CommunicationAddressUsage communicationAddressUsage = new CommunicationAddressUsage();
		CommunicationAddressUsageCode communicationAddressUsageCode = new CommunicationAddressUsageCode();

		// Every e-mail built here gets the single default usage code; no other usage is derived
		// from the item.
		communicationAddressUsageCode.setValue(C4cEndpointConstants.EMAIL_USAGE_CODE_DEFAULT_VALUE);
		communicationAddressUsage.setCode(communicationAddressUsageCode);

		emailUsage.setUsage(communicationAddressUsage);

		email.getEmailUsage().add(emailUsage);

		return email;
	}
}
