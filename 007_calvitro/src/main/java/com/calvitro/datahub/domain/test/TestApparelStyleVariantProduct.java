/*
 * Deprecated TargetItem subclass; the empty body leaves everything to TargetItem.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.TargetItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestApparelStyleVariantProduct extends TargetItem {

}
