/*
 * Deprecated TargetItem subclass with an empty body; it declares no members.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.TargetItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestProduct extends TargetItem {

}
