/*
 * Sends raw condition items to either the price or the discount canonical type. isApplicable
 * accepts a group whose first item is a RawCondition and whose target type is CanonicalPrice or
 * CanonicalDiscount. group then reads the condition type from the first item and looks it up as a
 * discount code in the configuration pool. It keeps the group only for the target that matches the
 * result of that lookup, as a one-element list, and otherwise returns an empty list.
 */
package com.calvitro.datahub.grouping.impl;

import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.sappricing.domain.CanonicalHybrisDiscount;
import com.calvitro.datahub.sappricing.domain.RawCondition;
import com.calvitro.datahub.sappricing.grouping.impl.GroupingHandlerBase;

import java.util.Collections;
import java.util.List;

/**
 * Grouping Condition
 */
public class ConditionGroupingHandler extends GroupingHandlerBase {

	/**
	 * Read once per handler instance from the system property, falling back to the default name
	 * when the property is unset.
	 */
	protected final String configurationPool = System.getProperty("sapcoreconfiguration.pool",
			"SAPCONFIGURATION_POOL");
	private static final String CANONICAL_DISCOUNT_FIELD = "code";
	
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup) {
		
		validateCompositionGroup(compositionGroup);
        final String canonicalItemType = getCanonicalItemType(compositionGroup);

        // Only the first item's type is checked; the remaining items are not looked at.
        if (RawCondition._TYPECODE.equals(compositionGroup.getItems().get(0).getType())) 
        {
        	if (canonicalItemType.equals("CanonicalPrice") || canonicalItemType.equals("CanonicalDiscount"))
        	{
        		return true;
        	}
        }
        return false;
	}
	
	
    @Override
    public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup) 
    {
    	final DataHubPool pool = getDataHubFeedService().findPoolByName(configurationPool);
    	final DataItemAttribute condTypeAttr = dataItemService.getDataItemAttribute("RawCondition", "E1KOMG-KSCHL");
    	// The first item's condition type alone decides how the whole group is classified.
    	final String conditionType = (String) condTypeAttr.getValue(compositionGroup.getItems().get(0));
    	
    	
    	final String  discountCode = getCanonicalValue(CanonicalHybrisDiscount.class,
    			conditionType,
    			CANONICAL_DISCOUNT_FIELD,
    			pool);
    	
    	// A null lookup result, or a code that differs from the condition type, means the
    	// condition is not a discount.
    	final boolean isDiscount = (discountCode != null && discountCode.equals(conditionType)); 
    	    	
        List<CompositionGroup<T>> newGroups = Collections.emptyList();
       
        final String canonicalItemType = getCanonicalItemType(compositionGroup);
        // Example: if the lookup returns a code equal to the condition type, a CanonicalDiscount
        // group is kept and a CanonicalPrice group gets an empty list; if the lookup returns null,
        // the reverse happens.
        if ((canonicalItemType.equals("CanonicalPrice") && !isDiscount) || (canonicalItemType.equals("CanonicalDiscount") && isDiscount))
        {
                newGroups = Collections.singletonList(compositionGroup);
        }
        
        // The count passed is always 0 or 1, since the group is either kept whole or dropped.
        print(compositionGroup, newGroups.size());
        return newGroups;
     }
}
