/*
 * Deprecated RawItem subclass with an empty body; it declares no members.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.RawItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestRawCustomer extends RawItem {

}
