/*
 * Deprecated CanonicalItem subclass; the empty body leaves everything to CanonicalItem.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.CanonicalItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestCanonicalCustomerAddressRel extends CanonicalItem {

}
