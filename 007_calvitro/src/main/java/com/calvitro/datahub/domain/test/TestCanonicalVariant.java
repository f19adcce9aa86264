/*
 * Deprecated empty subclass of CanonicalItem, declaring no members of its own.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.CanonicalItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestCanonicalVariant extends CanonicalItem {

}
