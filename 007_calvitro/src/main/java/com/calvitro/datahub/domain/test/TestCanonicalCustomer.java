/*
 * Deprecated empty subclass of CanonicalItem; all state and behavior are inherited.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.CanonicalItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestCanonicalCustomer extends CanonicalItem {

}
