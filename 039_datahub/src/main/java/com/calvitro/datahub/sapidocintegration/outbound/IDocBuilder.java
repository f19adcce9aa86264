package com.calvitro.datahub.sapidocintegration.outbound;

import com.calvitro.datahub.domain.TargetItem;
import com.calvitro.datahub.sapidocintegration.outbound.impl.IDocIdentifier;
import com.calvitro.datahub.sapidocintegration.outbound.impl.IDocTypeMetaData;
import com.calvitro.datahub.sapidocintegration.outbound.impl.IDocWithTargetItems;
import com.calvitro.datahub.sapidocintegration.outbound.impl.TargetItemContextInfo;

import java.util.Map;

/**
 * Builds IDoc objects from target items.
 */
public interface IDocBuilder
{
	/**
	 * Adds the provided target item to the IDoc which is identified by the IDoc type and the IDoc key of the context.
	 * The method might create a new IDoc class instance if no such IDoc is there yet. New IDoc target segments for a target
	 * item will be added or existing segments amended.
	 *
	 * @param  iDocs   contains IDoc containers
	 * @param  context further information about the segment path
	 * @param  item    contains the attribute values to be set
	 * @return the segment which has been filled with the attribute values of the target item
	 * @throws ReflectiveOperationException
	 */
	Object addTargetItem(Map<IDocIdentifier, IDocWithTargetItems> iDocs, TargetItemContextInfo context, TargetItem item)
			throws ReflectiveOperationException;

	/**
	 * Sets the receiver partner in the control header of all IDocs.
	 *
	 * @param iDocs             contains IDoc containers
	 * @param receiverPartner   name of the receiver partner
	 * @param idocTypeMetaDatas meta data to manipulate IDoc classes
	 * @throws ReflectiveOperationException
	 */
	void setReceiverPartner(Map<IDocIdentifier, IDocWithTargetItems> iDocs, String receiverPartner,
	                        Map<String, IDocTypeMetaData> idocTypeMetaDatas)
	                                                                       throws ReflectiveOperationException;
}
