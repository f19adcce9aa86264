/*
 * Builds the DataItemKey by which CompositeKeyGroupingHandler buckets raw items from their key
 * attribute definitions.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.model.RawItem;

import java.util.Collection;

public interface ItemKeyFactory
{
	DataItemKey createItemKey(Collection<CanonicalAttributeDefinition> keyTransformations, RawItem item);
}
