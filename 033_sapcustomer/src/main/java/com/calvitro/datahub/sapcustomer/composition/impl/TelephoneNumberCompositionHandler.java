/*
 * Fills a canonical item's landline and mobile attributes from raw items, choosing the target by a
 * type code read from a configured raw field. The framework first asks isApplicable, which accepts
 * only the definition for the configured landline attribute, so one compose call per group sets
 * both targets. compose maps each raw item's type code through the nested enum and writes the
 * number to the landline or mobile attribute, ignoring other codes. All attribute and type names
 * are injected through required setters and interned.
 */
package com.calvitro.datahub.sapcustomer.composition.impl;

import com.calvitro.datahub.composition.CompositionRuleHandler;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;

import org.springframework.beans.factory.annotation.Required;

/**
 * Implements composition of telephone number
 */
public class TelephoneNumberCompositionHandler implements CompositionRuleHandler
{
	/**
	 * Enumerates the types of telephone numbers that SAP ERP can have.
	 */
	private enum SAPERPTelephoneNumberType
	{
		/**
		 * Default landline number.
		 */
		DEFAULT_LANDLINE("1"),
		/**
		 * Default mobile number.
		 */
		DEFAULT_MOBILE("3"),
		/**
		 * Landline number.
		 */
		LANDLINE(""),
		/**
		 * Mobile number.
		 */
		MOBILE("2"),
		/**
		 * Obsolete telephone number.
		 */
		OBSOLETE("X");


		/**
		 * Search for the {@link SAPERPTelephoneNumberType} instance matching the given value.
		 *
		 * @param SAPERPValue value
		 * @return matching {@link SAPERPTelephoneNumberType} instance.
		 */
		private static SAPERPTelephoneNumberType fromSAPERPValue(final String SAPERPValue)
		{
			// Linear scan over all five constants using equals on each constant's value, so the
			// argument must match exactly: "2" yields MOBILE, while "02" or " 2" do not.
			for (final SAPERPTelephoneNumberType t : SAPERPTelephoneNumberType.values())
			{
				if (t.getSAPERPValue().equals(SAPERPValue))
				{
					return t;
				}
			}

			// Any code not held by a constant, such as "9", ends here, and the exception
			// propagates out of compose, aborting composition for the whole group.
			throw new IllegalArgumentException("No telephone number type with value " + SAPERPValue + " found.");
		}


		private final String SAPERPValue;


		SAPERPTelephoneNumberType(final String SAPERPValue)
		{
			this.SAPERPValue = SAPERPValue;
		}


		public String getSAPERPValue()
		{
			return this.SAPERPValue;
		}
	}


	/**
	 * Sets the landline or mobile telephone number of the canonical item, depending on the raw telephone number type,
	 * whose values are given by {@link SAPERPTelephoneNumberType}.
	 */
	@Override
	public <T extends CanonicalItem> T compose(final CanonicalAttributeDefinition cad, final CompositionGroup<? extends RawItem> cg,
			final T canonicalItem)
	{
		// Items are processed in group order and later writes overwrite earlier ones; with two
		// landline items, e.g. code "1" followed by the LANDLINE code, the second item's number is
		// kept.
		for (final RawItem rawItem : cg.getItems())
		{
			final String telephoneNumber = (String) rawItem.getField(this.rawAttributeTelephoneNumber);
			final String telephoneNumberType = (String) rawItem.getField(this.rawAttributeTelephoneNumberType);

			// Items with no type code are skipped entirely, so their number never reaches the
			// canonical item.
			if (telephoneNumberType != null)
			{
				switch (SAPERPTelephoneNumberType.fromSAPERPValue(telephoneNumberType))
				{
					case DEFAULT_LANDLINE:
					case LANDLINE:
						// The number is written as read, so a raw item with a type code but no
						// number sets the target attribute to null.
						canonicalItem.setField(this.canonicalAttributeLandline, telephoneNumber);
						break;
					case DEFAULT_MOBILE:
					case MOBILE:
						canonicalItem.setField(this.canonicalAttributeMobile, telephoneNumber);
						break;
					// Only OBSOLETE reaches this branch, so an obsolete number leaves both targets
					// untouched.
					default:
						// ignore others
				}

			}
		}

		return canonicalItem;
	}

	@Override
	public boolean isApplicable(final CanonicalAttributeDefinition cad)
	{

		// is applicable if the raw item type, the canonical item type and the landline target attribute
		// match the configured ones

		if (!this.rawItemType.equals(cad.getRawItemType()))
		{
			return false;
		}

		final CanonicalAttributeModelDefinition camd = cad.getCanonicalAttributeModelDefinition();
		if (!this.canonicalItemType.equals(camd.getCanonicalItemMetadata().getItemType()))
		{
			return false;
		}

		// Only the landline attribute definition matches, so a definition for the mobile attribute
		// returns false and the mobile value is written only while composing the landline
		// attribute.
		if (!this.canonicalAttributeLandline.equals(camd.getAttributeName()))
		{
			return false;
		}

		return true;
	}

	/**
	 * Set once by the required setters before use; isApplicable calls equals on these, so an unset
	 * name would throw NullPointerException.
	 */
	private String canonicalAttributeLandline;
	private String canonicalAttributeMobile;
	private String canonicalItemType;
	private int order;
	private String rawAttributeTelephoneNumber;
	private String rawAttributeTelephoneNumberType;
	private String rawItemType;


	@Override
	public int getOrder()
	{
		return this.order;
	}


	@Required
	public void setCanonicalAttributeLandline(final String canonicalAttributeLandline)
	{
		assert canonicalAttributeLandline != null && !canonicalAttributeLandline.isEmpty();
		// The assertion runs only when assertions are enabled; otherwise a null argument fails on
		// intern with NullPointerException and an empty one is stored.
		this.canonicalAttributeLandline = canonicalAttributeLandline.intern();
	}


	@Required
	public void setCanonicalAttributeMobile(final String canonicalAttributeMobile)
	{
		assert canonicalAttributeMobile != null && !canonicalAttributeMobile.isEmpty();
		this.canonicalAttributeMobile = canonicalAttributeMobile.intern();
	}

	@Required
	public void setCanonicalItemType(final String canonicalItemType)
	{
		assert canonicalItemType != null && !canonicalItemType.isEmpty();
		this.canonicalItemType = canonicalItemType.intern();
	}

	@Required
	public void setOrder(final int order)
	{
		// With assertions on, 1, 2, 1000 and anything below 3 are rejected, leaving 3 and above
		// except 1000; with assertions off any int is stored.
		assert order != 1 : "composition order 1 is reserved for internal use by Data Hub";
		assert order != 2 : "composition order 2 is reserved for internal use by Data Hub";
		assert order != 1000 : "composition order 1000 is reserved for internal use by Data Hub";
		assert order >= 3 : "composition handler with order < 1 will run before Data Hub default handlers";
		this.order = order;
	}

	@Required
	public void setRawAttributeTelephoneNumber(final String rawAttributeTelephoneNumber)
	{
		assert rawAttributeTelephoneNumber != null && !rawAttributeTelephoneNumber.isEmpty();
		this.rawAttributeTelephoneNumber = rawAttributeTelephoneNumber.intern();
	}

	@Required
	public void setRawAttributeTelephoneNumberType(final String rawAttributeTelephoneNumberType)
	{
		assert rawAttributeTelephoneNumberType != null && !rawAttributeTelephoneNumberType.isEmpty();
		this.rawAttributeTelephoneNumberType = rawAttributeTelephoneNumberType.intern();
	}

	@Required
	public void setRawItemType(final String rawItemType)
	{
		assert rawItemType != null && !rawItemType.isEmpty();
		this.rawItemType = rawItemType.intern();
	}

}
