/*
 * Deprecated empty subclass of TargetItem, declaring no members of its own.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.TargetItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestB2BUnit extends TargetItem {

}
