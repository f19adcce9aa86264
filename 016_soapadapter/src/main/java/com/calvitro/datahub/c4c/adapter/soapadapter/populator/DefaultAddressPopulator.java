/*
 * Builds the C4C address-information structure for one target item from its string attributes,
 * read through getAttribute. populate starts from createAddressInformation and fills the address
 * it holds with an optional email, exactly one postal address, telephones, an optional mobile
 * phone and an optional fax. It also adds the address usages to the address-information object
 * itself. Each public helper builds a single element and stamps it with ACTION_CODE_VALUE, while
 * populate decides which helpers run and in what order the telephone list is filled.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.populator;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddress;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddressInformation;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddressUsage;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationEmail;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationFacsimile;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationFacsimileUsage;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationPostalAddress;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationTelephone;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationTelephoneUsage;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.AddressUsageCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CommunicationAddressUsage;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.CommunicationAddressUsageCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.EncryptedPhoneNumber;
import com.calvitro.datahub.c4c.adapter.soapadapter.C4cEndpointConstants;
import com.calvitro.datahub.model.TargetItem;

import java.util.List;

/**
 * Address Specific populator
 *
 */
public class DefaultAddressPopulator extends DefaultPopulator<BusinessPartnerReplicationAddressInformation>
{
	/**
	 * Only the email check tests for empty; phones, cellphone and fax are skipped only when
	 * missing. Attributes that are merely empty still produce elements.
	 */
	@Override
	public BusinessPartnerReplicationAddressInformation populate(final TargetItem item)
	{

		// get generated address information
		final BusinessPartnerReplicationAddressInformation addressInfo = createAddressInformation(item);
		// The address returned here is filled in place: email, postal address, telephones and fax
		// are appended to its lists, and it goes back to the caller inside addressInfo.
		final BusinessPartnerReplicationAddress address = addressInfo.getAddress();

		// populate email
		if (!Strings.isNullOrEmpty(getAttribute(item, "email")))
		{
			final BusinessPartnerReplicationEmail email = createEmail(item);
			address.getEmail().add(email);
		}

		// Usages go on addressInfo rather than on the address. The list is empty when none of the
		// three flags equals "true".
		addressInfo.getAddressUsage().addAll(createAddressUsageList(item));

		// The postal address is added even when every postal attribute is null, so one postal
		// address is always present.
		final BusinessPartnerReplicationPostalAddress postalAddress = createPostalAddress(item);
		address.getPostalAddress().add(postalAddress);

		// populate phones and fax
		final String phones = super.getAttribute(item, "phones");

		if (!Strings.isNullOrEmpty(phones))
		{
			// The phones attribute is split on commas with no trimming and no dropping of empties.
			// For example "111, 222" gives "111" and " 222", and "111,,222" gives three entries,
			// one of them empty.
			final List<String> list = Splitter.on(",").splitToList(phones);
			int i = 0;
			for (final String p : list)
			{
				// the first phone in the list is used as the default phone number
				final BusinessPartnerReplicationTelephone phone = createTelephone(p, false, i++ == 0);
				// Each entry becomes its own telephone. For "111,222", i++ == 0 is true only for
				// "111", so only that one carries the default usage code.
				address.getTelephone().add(phone);
			}
		}

		// The mobile number is always flagged as both mobile and default. It is added after the
		// landlines, and only when the cellphone attribute is not null.
		final BusinessPartnerReplicationTelephone cellphone = createTelephone(getAttribute(item, "cellphone"), true, true);
		if (cellphone != null)
		{
			address.getTelephone().add(cellphone);
		}

		final BusinessPartnerReplicationFacsimile fax = createFacsimile(item);
		// createFacsimile returns null when the fax attribute is missing, in which case no fax is
		// added.
		if (fax != null)
		{
			address.getFacsimile().add(fax);
		}
		return addressInfo;

	}

	/**
	 * Create address usage list for address
	 *
	 * @param item
	 *           target item for address
	 * @return
	 */
	public List<BusinessPartnerReplicationAddressUsage> createAddressUsageList(final TargetItem item)
	{
		// Usages are added in a fixed order: default, bill-to, ship-to. Each flag must equal the
		// exact string "true", because that is what Boolean.TRUE.toString() gives; "TRUE" or "yes"
		// adds nothing.
		final List<BusinessPartnerReplicationAddressUsage> usages = Lists.newArrayList();
		// get the isDefault, isShippingAddress and isBillingAddress property of an address
		if (Boolean.TRUE.toString().equals(getAttribute(item, "isDefaultAddress")))
		{
			final BusinessPartnerReplicationAddressUsage au = new BusinessPartnerReplicationAddressUsage();
			au.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
			au.setAddressUsageCode(new AddressUsageCode());
			au.getAddressUsageCode().setValue(C4cEndpointConstants.ADDRESS_USAGE_DEFAULT_ADDRESS_VALUE);
			usages.add(au);

		}
		if (Boolean.TRUE.toString().equals(getAttribute(item, "isBillingAddress")))
		{
			final BusinessPartnerReplicationAddressUsage au = new BusinessPartnerReplicationAddressUsage();
			au.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
			au.setAddressUsageCode(new AddressUsageCode());
			au.getAddressUsageCode().setValue(C4cEndpointConstants.ADDRESS_USAGE_BILL_TO_ADDRESS_VALUE);
			usages.add(au);

		}
		if (Boolean.TRUE.toString().equals(getAttribute(item, "isShippingAddress")))
		{
			final BusinessPartnerReplicationAddressUsage au = new BusinessPartnerReplicationAddressUsage();
			au.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
			au.setAddressUsageCode(new AddressUsageCode());
			au.getAddressUsageCode().setValue(C4cEndpointConstants.ADDRESS_USAGE_SHIP_TO_ADDRESS_VALUE);
			usages.add(au);

		}

		return usages;
	}

	/**
	 * Create postal address
	 *
	 * @param item
	 *           target item for address
	 * @return
	 */
	public BusinessPartnerReplicationPostalAddress createPostalAddress(final TargetItem item)
	{
		final BusinessPartnerReplicationPostalAddress postalAddress = new BusinessPartnerReplicationPostalAddress();
		// Every postal field is copied as read, so missing attributes leave those fields null.
		postalAddress.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		// get the properties country, city, streetName, streetNumber, postalCode, pobox, district
		postalAddress.setCountryCode(getAttribute(item, "country"));
		postalAddress.setCityName(getAttribute(item, "city"));
		postalAddress.setStreetName(getAttribute(item, "streetName"));
		// The house ID is taken from the streetNumber attribute.
		postalAddress.setHouseID(getAttribute(item, "streetNumber"));
		postalAddress.setStreetPostalCode(getAttribute(item, "postalCode"));
		postalAddress.setPOBoxID(getAttribute(item, "pobox"));
		postalAddress.setDistrictName(getAttribute(item, "district"));

		return postalAddress;
	}

	/**
	 * Create telephone
	 *
	 * @param phoneNumber
	 *           telephone number
	 * @param isCellPhone
	 *           check whether the telephone is a mobile phone
	 * @param isDefault
	 *           check whether the telephone is default telephone
	 * @return
	 */
	public BusinessPartnerReplicationTelephone createTelephone(final String phoneNumber, final boolean isCellPhone,
			final boolean isDefault)
	{
		// Only null stops creation here. An empty string still yields a telephone with an empty
		// subscriber ID.
		if (phoneNumber == null)
		{
			return null;
		}
		final BusinessPartnerReplicationTelephone phone = new BusinessPartnerReplicationTelephone();

		// The usage list is marked as completely transmitted, even when the phone carries no usage
		// entry.
		phone.setTelephoneUsageListCompleteTransmissionIndicator(Boolean.TRUE);
		phone.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		phone.setNumber(new EncryptedPhoneNumber());
		// set the phones property
		phone.getNumber().setSubscriberID(phoneNumber);

		phone.setMobilePhoneNumberIndicator(isCellPhone);
		final BusinessPartnerReplicationTelephoneUsage usage = new BusinessPartnerReplicationTelephoneUsage();
		usage.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		// A non-default phone gets no usage entry at all. A default phone gets AD_MBDEFAU when it
		// is mobile and AD_DEFAULT otherwise.
		if (isDefault)
		{
			usage.setUsage(new CommunicationAddressUsage());
			usage.getUsage().setCode(new CommunicationAddressUsageCode());
			usage.getUsage().getCode()
					.setValue(isCellPhone ? C4cEndpointConstants.MOBILE_USAGE_DEFAULT_PHONE_VALUE : C4cEndpointConstants.TELEPHONE_USAGE_DEFAULT_PHONE_VALUE);
			phone.getTelephoneUsage().add(usage);
		}
		return phone;
	}

	/**
	 * Create facsimile
	 *
	 * @param item
	 *           target item for address
	 * @return
	 */
	public BusinessPartnerReplicationFacsimile createFacsimile(final TargetItem item)
	{
		// get the fax property
		final String p = getAttribute(item, "fax");
		// Same rule as for telephones: a missing fax gives null, but an empty string still builds
		// a fax.
		if (p == null)
		{
			return null;
		}
		final BusinessPartnerReplicationFacsimile fax = new BusinessPartnerReplicationFacsimile();

		fax.setFacsimileUsageListCompleteTransmissionIndicator(Boolean.TRUE);
		fax.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);

		fax.setNumber(new EncryptedPhoneNumber());
		// set the subscriber id here from the 'fax' property
		fax.getNumber().setSubscriberID(p);

		final BusinessPartnerReplicationFacsimileUsage usage = new BusinessPartnerReplicationFacsimileUsage();
		usage.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		usage.setUsage(new CommunicationAddressUsage());
		usage.getUsage().setCode(new CommunicationAddressUsageCode());
		// Unlike telephones, every fax carries the default usage code.
		usage.getUsage().getCode().setValue(C4cEndpointConstants.FACSIMILE_USAGE_DEFAULT_FAX_VALUE);
		fax.getFacsimileUsage().add(usage);

		return fax;
	}

}
