/*
 * Builds the ImpexBlock for one callback page. The comma-separated field list becomes the matching
 * attribute definitions of the metadata. One page of target items is then fetched for the
 * publication and item type, and impexHeaderService makes a header from the metadata, attributes,
 * language and publication type. impexService builds a localized block when a language is given,
 * otherwise a non-localized one.
 */
package com.calvitro.datahub.core.adapter.impl;

import com.calvitro.datahub.core.adapter.CoreAdapterCallbackService;
import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.core.impex.ImpexHeader;
import com.calvitro.datahub.core.impex.ImpexHeaderService;
import com.calvitro.datahub.core.impex.ImpexService;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Required;

public class DefaultCoreAdapterCallbackService implements CoreAdapterCallbackService
{
	private ImpexService impexService;
	private ImpexHeaderService impexHeaderService;
	private PublicationActionService publicationActionService;

	@Override
	public ImpexBlock findPublicationData(final TargetSystemPublication targetSystemPublication,
		    final TargetItemMetadata targetItemMetadata, final Locale language, final String fields,
		    final DataHubIdBasedPageable pageable)
	{
		// Checked only with -ea; otherwise null metadata fails in convertToAttributeList.
		assert targetItemMetadata != null : "should not be called for null metadata.";

		final List<TargetAttributeDefinition> attributeList = convertToAttributeList(fields, targetItemMetadata);
		final List<TargetItem> items = publicationActionService.findTargetItemsByPublication(targetSystemPublication.getPublicationId(),
				targetItemMetadata.getItemType(), pageable);
		final ImpexHeader header = impexHeaderService.generateHeader(targetItemMetadata, attributeList, language,
				targetSystemPublication.getPublicationType());

		// A null language marks non-localized attributes, so the language-free generator is used.
		if (language == null)
		{
			return impexService.generateNonLocalizedImpexBlock(header, items);
		}
		else
		{
			return impexService.generateLocalizedImpexBlock(header, items, language);
		}
	}

	private List<TargetAttributeDefinition> convertToAttributeList(final String fields,
		    final TargetItemMetadata targetItemMetadata)
	{
		// Fields are split on commas with no trimming, so " price" does not match an attribute
		// named "price".
		assert !StringUtils.isEmpty(fields) : "headers with empty fields list should not have been exported at the first place";

		// Names with no matching definition are silently dropped and order follows the field list:
		// "name,foo,price" with no foo attribute gives [name, price]. A repeated name yields its
		// definition twice.
		return Arrays.stream(fields.split(",")).map(attrName -> findAttribute(targetItemMetadata, attrName))
				.filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
	}

	private Optional<TargetAttributeDefinition> findAttribute(final TargetItemMetadata metadata, final String name)
	{
		// Takes the first definition whose name matches exactly, case-sensitively.
		return metadata.getTargetAttributeDefinitions().stream().filter(attr -> attr.getAttributeName().equals(name)).findFirst();
	}

	@Required
	public void setImpexService(final ImpexService impexService)
	{
		this.impexService = impexService;
	}

	@Required
	public void setImpexHeaderService(final ImpexHeaderService impexHeaderService)
	{
		this.impexHeaderService = impexHeaderService;
	}

	@Required
	public void setPublicationActionService(final PublicationActionService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}
}
