/*
 * Deprecated empty subclass of TargetItem; all state and behavior are inherited.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.TargetItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestApparelProduct extends TargetItem {

}
