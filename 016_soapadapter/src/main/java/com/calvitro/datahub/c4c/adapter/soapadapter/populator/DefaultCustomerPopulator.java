/*
 * Builds the single-instance business partner sent to C4C for one customer target item, reading
 * each value from the item's string attributes. populate sets the action and category codes and
 * marks the address, common, identification, industry-sector and role lists as completely
 * transmitted. It then adds the external ID from customerId, at most one role, an email-only
 * address-information entry when an email exists, and one common block that holds the person's
 * name and gender together with fixed released, blocked and deleted flags.
 */
package com.calvitro.datahub.c4c.adapter.soapadapter.populator;

import com.google.common.base.Strings;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddress;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationAddressInformation;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationCommon;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationEmail;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationPerson;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationRole;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.a1s.global.BusinessPartnerReplicationSingleInstance;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.FormOfAddressCode;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.NOCONVERSIONObjectID;
import com.calvitro.datahub.c4c.adapter.schema.com.sap.xi.ap.common.gdt.PersonNameEncrypted;
import com.calvitro.datahub.c4c.adapter.soapadapter.C4cEndpointConstants;
import com.calvitro.datahub.model.TargetItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Customer Specific populator
 *
 */
public class DefaultCustomerPopulator extends DefaultPopulator<BusinessPartnerReplicationSingleInstance>
{

	@Override
	public BusinessPartnerReplicationSingleInstance populate(final TargetItem item)
	{

		final BusinessPartnerReplicationSingleInstance bp = new BusinessPartnerReplicationSingleInstance();

		bp.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		bp.setAddressInformationListCompleteTransmissionIndicator(Boolean.TRUE);
		bp.setCommonListCompleteTransmissionIndicator(Boolean.TRUE);
		bp.setIdentificationListCompleteTransmissionIndicator(Boolean.TRUE);
		bp.setIndustrySectorListCompleteTransmissionIndicator(Boolean.TRUE);
		bp.setRoleListCompleteTransmissionIndicator(Boolean.TRUE);
		bp.setCategoryCode(C4cEndpointConstants.CATEGORY_CODE_VALUE);

		// The external ID is always set, even when customerId is null.
		final NOCONVERSIONObjectID id = new NOCONVERSIONObjectID();
		id.setValue(getAttribute(item, "customerId"));
		bp.setExternalID(id);

		// createBusinessPartnerRoles returns an empty list when roleCode is null or empty, so the
		// partner may carry no role.
		bp.getRole().addAll(createBusinessPartnerRoles(item));

		// StringUtils.isEmpty treats both null and "" as empty, so either one skips the email
		// entry.
		if (!StringUtils.isEmpty(getAttribute(item, "email")))
		{
			final BusinessPartnerReplicationAddressInformation emailAddressInfo = createEmailAddressInformation(item);
			bp.getAddressInformation().add(emailAddressInfo);
		}

		// Exactly one common block is added per customer.
		final BusinessPartnerReplicationCommon common = new BusinessPartnerReplicationCommon();
		common.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		final BusinessPartnerReplicationPerson person = createPerson(item);

		common.setPerson(person);

		// The released, blocked and deleted flags are fixed values here and are not read from the
		// item.
		common.setReleasedIndicator(Boolean.TRUE);
		common.setBlockedIndicator(Boolean.FALSE);
		common.setDeletedIndicator(Boolean.FALSE);
		bp.getCommon().add(common);

		return bp;
	}


	/**
	 * Create person
	 * 
	 * @param item
	 *           target item
	 * @return
	 */
	public BusinessPartnerReplicationPerson createPerson(final TargetItem item)
	{
		final BusinessPartnerReplicationPerson person = new BusinessPartnerReplicationPerson();
		person.setName(new PersonNameEncrypted());
		final PersonNameEncrypted pn = person.getName();
		// The form-of-address code object is created only for a non-null attribute. An empty
		// string still creates one, holding an empty value.
		if (getAttribute(item, "formOfAddress") != null)
		{
			pn.setFormOfAddressCode(new FormOfAddressCode());
			// set the formOfAddress property
			pn.getFormOfAddressCode().setValue(getAttribute(item, "formOfAddress"));
		}

		// set the lastname property
		pn.setFamilyName(getAttribute(item, "lastname"));

		// set the name property
		pn.setGivenName(getAttribute(item, "name"));

		//set the Gender property
		person.setGenderCode(getAttribute(item, "gender"));

		return person;
	}

	/**
	 * create business partner roles
	 * 
	 * @param item
	 *           target item
	 * @return
	 */
	public List<BusinessPartnerReplicationRole> createBusinessPartnerRoles(final TargetItem item)
	{
		// The role is built before the check and is simply dropped when roleCode is empty.
		final BusinessPartnerReplicationRole role = new BusinessPartnerReplicationRole();

		//set the Role for the Business Partner
		final String roleCode = getAttribute(item, "roleCode");
		if (Strings.isNullOrEmpty(roleCode))
		{
			return Collections.emptyList();
		}
		else
		{
			role.setRoleCode(roleCode);
			role.setActionCode(C4cEndpointConstants.ACTION_CODE_VALUE);
		}

		// Arrays.asList returns a fixed-size list, so a caller can read it or copy it with addAll
		// but cannot add to it.
		return Arrays.asList(role);
	}

	/**
	 * create email address information
	 * 
	 * @param item
	 *           target item
	 * @return
	 */
	public BusinessPartnerReplicationAddressInformation createEmailAddressInformation(final TargetItem item)
	{

		// Unlike DefaultAddressPopulator, this entry gets only the email, with no postal address,
		// phones, fax or usages.
		final BusinessPartnerReplicationAddressInformation addressInfo = createAddressInformation(item);

		final BusinessPartnerReplicationEmail email = createEmail(item);

		final BusinessPartnerReplicationAddress address = addressInfo.getAddress();

		address.getEmail().add(email);

		return addressInfo;
	}


}
