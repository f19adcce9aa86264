/*
 * Deprecated CanonicalItem subclass with an empty body; it declares no members.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.CanonicalItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestCanonicalCategory extends CanonicalItem {

}
