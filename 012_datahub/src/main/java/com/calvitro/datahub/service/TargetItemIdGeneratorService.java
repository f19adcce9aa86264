/*
 * Single-method contract that takes a TargetItem and returns a TargetItem.
 */
package com.calvitro.datahub.service;

import com.calvitro.datahub.model.TargetItem;

public interface TargetItemIdGeneratorService {

    TargetItem addSequenceId(TargetItem item);
}
