/*
 * Deprecated empty subclass of RawItem; adds no fields or behavior.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.RawItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestRawCategory extends RawItem {

}
