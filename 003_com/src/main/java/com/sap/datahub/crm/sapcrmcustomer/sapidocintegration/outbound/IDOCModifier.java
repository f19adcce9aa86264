package com.sap.datahub.crm.sapcrmcustomer.sapidocintegration.outbound;

import com.calvitro.datahub.sapidocoutboundadapter.impl.IDocIdentifier;
import com.calvitro.datahub.sapidocoutboundadapter.impl.IDocWithTargetItems;

import java.util.Map;

/**
 * The adapter calls these methods once per IDoc for each modifier. The type passed to isApplicable
 * is empty when it could not be read from the identifier.
 */
public interface IDOCModifier
{

	/**
	 * Modifies IDoc for pattern matched in isApplicable method
	 * 
	 * @param iDoc
	 *           Current IDoc to be updated
	 */
	public void updateIdoc(Map.Entry<IDocIdentifier, IDocWithTargetItems> iDoc);


	/**
	 * Identifies whether current IDoc needs to be modified or not
	 * 
	 * @param iDocType
	 *           IDoc Type
	 * @return Boolean representing current IDoc needs modification or not
	 */
	public boolean isApplicable(String iDocType);

}
