package com.calvitro.datahub.sapidocintegration.domain;

import com.calvitro.datahub.model.RawItem;

/**
 * Demonstrated usage of domain extension for {@link com.calvitro.datahub.model.RawItem}
 * 
 *
 */
public class SampleRawItem extends RawItem
{
// the custom classes do not have to define anything; everything can be inherited
}
