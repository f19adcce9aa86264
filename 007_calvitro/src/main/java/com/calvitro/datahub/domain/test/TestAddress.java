/*
 * Deprecated empty subclass of TargetItem; adds no fields or behavior.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.TargetItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestAddress extends TargetItem {

}
