/*
 * Deprecated empty subclass of RawItem; all state and behavior are inherited.
 */
package com.calvitro.datahub.domain.test;

import com.calvitro.datahub.model.RawItem;

@SuppressWarnings("deprecation")
@Deprecated
public class TestRawProduct extends RawItem {

}
