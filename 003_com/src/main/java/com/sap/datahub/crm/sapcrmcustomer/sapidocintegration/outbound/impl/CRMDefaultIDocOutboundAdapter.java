/*
 * Outbound IDoc adapter for target system type "SAPCRM_IDOC" that lets pluggable modifiers change
 * IDocs after the parent adapter has built them. Each modifier checks every IDoc in the parent's
 * map. The IDoc type is pulled from the identifier's toString text, and if the modifier accepts
 * that type, it edits the map entry in place. The modifier list must be set before publication.
 * Modifiers run in list order, so later ones see the changes made by earlier ones.
 */
package com.sap.datahub.crm.sapcrmcustomer.sapidocintegration.outbound.impl;

import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.sapidocoutboundadapter.impl.DefaultIDocOutboundAdapter;
import com.calvitro.datahub.sapidocoutboundadapter.impl.IDocIdentifier;
import com.calvitro.datahub.sapidocoutboundadapter.impl.IDocWithTargetItems;
import com.sap.datahub.crm.sapcrmcustomer.sapidocintegration.outbound.IDOCModifier;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CRMDefaultIDocOutboundAdapter extends DefaultIDocOutboundAdapter
{
	private static final Logger LOGGER = LoggerFactory.getLogger(CRMDefaultIDocOutboundAdapter.class);
	List<IDOCModifier> idocModifierList;

	/*
	 * Target system type handled by this adapter
	 */
	public String getTargetSystemType()
	{
		return "SAPCRM_IDOC";
	}

	@Override
	protected Map<IDocIdentifier, IDocWithTargetItems> addAllTargetItems(final TargetSystemPublication publication)
			throws ReflectiveOperationException
	{
		LOGGER.debug("Before Custom IDOC modification");
		// get all the default IDocs
		Map<IDocIdentifier, IDocWithTargetItems> iDocs = null;
		iDocs = super.addAllTargetItems(publication);

		for (final IDOCModifier idocModifier : idocModifierList)
		{
			for (final Map.Entry<IDocIdentifier, IDocWithTargetItems> iDoc : iDocs.entrySet())
			{
				final String iDocIdentifier = iDoc.getKey().toString();

				// extract the IDoc type from the identifier's string form
				final Pattern pType = Pattern.compile(".*getIDocType\\(\\)=(?<type>[^,]*).*");
				final Matcher m = pType.matcher(iDocIdentifier);
				String iDocType = "";
				if (m.matches())
				{
					iDocType = m.group("type");
				}
				if (idocModifier.isApplicable(iDocType))
				{
					idocModifier.updateIdoc(iDoc);
				}
			}
		}
		return iDocs;
	}

	/**
	 * @return the idocModifierList
	 */
	public List<IDOCModifier> getIdocModifierList()
	{
		return idocModifierList;
	}

	/**
	 * @param idocModifierList
	 *           the idocModifierList to set
	 */
	public void setIdocModifierList(final List<IDOCModifier> idocModifierList)
	{
		this.idocModifierList = idocModifierList;
	}
}
