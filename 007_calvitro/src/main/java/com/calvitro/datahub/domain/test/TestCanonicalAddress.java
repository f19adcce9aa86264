/*
 * Deprecated empty subclass of CanonicalItem; adds no fields or behavior.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.CanonicalItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestCanonicalAddress extends CanonicalItem {

}
