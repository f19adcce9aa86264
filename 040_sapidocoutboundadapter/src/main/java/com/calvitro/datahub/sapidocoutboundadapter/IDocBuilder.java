package com.calvitro.datahub.sapidocoutboundadapter;

import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.sapidocoutboundadapter.impl.IDocIdentifier;
import com.calvitro.datahub.sapidocoutboundadapter.impl.IDocWithTargetItems;
import com.calvitro.datahub.sapidocoutboundadapter.impl.TargetItemContextInfo;

import java.util.Map;

/**
 * Interface for creating IDoc messages out of target items.
 */
public interface IDocBuilder
{
	/**
	 * Adds a single target item to an IDoc hierarchy which might be passed in already in parts.
	 * 
	 * @param iDocs
	 *           - the already existing IDoc hierarchies
	 * @param context
	 *           - the context containing information on the target item to place in an IDoc
	 * @param item
	 *           - the target item to place into the specific position in the intermediate IDoc hierarchy
	 * @return created or found IDoc segment (can be the IDoc class itself)
	 */
	Object addTargetItem(Map<IDocIdentifier, IDocWithTargetItems> iDocs, TargetItemContextInfo context, TargetItem item)
			throws ReflectiveOperationException;
}
