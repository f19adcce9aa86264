/*
 * Turns target items into ImpEx blocks in two ways: callback blocks, whose export meta is a URL
 * line from which the consumer pages the data, and data blocks, whose rows are built here as
 * semicolon-separated strings. Data headers come from the injected ImpexHeaderService, and
 * callback headers come from HeaderParameters. A publication of type DELETE never gets localized
 * blocks. Each row starts with the canonical item id and then has one value per header attribute,
 * in header order. Null values become "<ignore>", a value containing a semicolon is quoted, and
 * collection values are joined by commas with embedded commas backslash-escaped.
 */
package com.calvitro.datahub.core.impex.impl;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.calvitro.datahub.core.impex.HeaderParameters;
import com.calvitro.datahub.core.impex.ImpexBlock;
import com.calvitro.datahub.core.impex.ImpexBodyRow;
import com.calvitro.datahub.core.impex.ImpexCallbackMeta;
import com.calvitro.datahub.core.impex.ImpexHeader;
import com.calvitro.datahub.core.impex.ImpexHeaderService;
import com.calvitro.datahub.core.impex.ImpexService;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.dto.publication.CoreAdapterExportData;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.EntityAwareTargetItemHelper;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.PublicationType;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Required;

/**
 * An implementation of {@link ImpexService}
 */
public class DefaultImpexService implements ImpexService
{
	/**
	 * MessageFormat placeholders: 0 publication id, 1 item type, 2 target system name, 3 language,
	 * 4 comma-joined fields, 5 lastProcessedId, 6 pageSize. The numbers are passed as strings, so
	 * MessageFormat applies no locale grouping; for example, 1234 stays "1234" and does not become
	 * "1,234".
	 */
	private static final String CALLBACK_URL = "/core-publications/{0}/{1}.txt?targetName={2}&locale={3}&fields={4}&lastProcessedId={5}&pageSize={6}";

	/**
	 * Prefix written in front of the server URL on each callback line.
	 */
	private static final String IMPEX_CALLBACK_URL = "#$URL:";
	/**
	 * Written in place of a null attribute value or a missing locale entry.
	 */
	private static final String IMPEX_IGNORE_VALUE = "<ignore>";


	private ImpexHeaderService impexHeaderService;
	private EntityAwareTargetItemHelper entityAwareTargetItemHelper;

	@Override
	public List<ImpexBlock> generateCallbackBlocks(final TargetItemMetadata metadata, final ImpexCallbackMeta callbackMeta,
			final Set<Locale> languages, final PublicationType publicationType)
	{
		// Fails with IllegalArgumentException before any header is built.
		Preconditions.checkArgument(metadata != null, "Target item metadata cannot be null");
		final List<ImpexBlock> blocks = new ArrayList<>();
		final HeaderParameters headerMeta = HeaderParameters.forType(metadata);

		// The non-localized callback block is added before any localized one, so it always comes
		// first in the list.
		if (headerMeta.isNonLocalizedBlockNeeded())
		{
			final ImpexHeader nonLocHeader = headerMeta.createHeader(publicationType);
			final CoreAdapterExportData exportData = generateCallbackDetails(metadata, nonLocHeader, callbackMeta);
			final ImpexBlock nonLocalizedBlock = new ImpexBlock(nonLocHeader, exportData);
			nonLocalizedBlock.setExportMeta(generateExportMeta(metadata, nonLocHeader, callbackMeta));
			blocks.add(nonLocalizedBlock);
		}

		// Each language gives one localized block, whose callback URL carries that language and
		// the localizable field list.
		if (headerMeta.isLocalizedBlockNeeded() && !publicationType.equals(PublicationType.DELETE))
		{
			for (final Locale language : languages)
			{
				final ImpexHeader locHeader = headerMeta.createHeader(language, publicationType);
				final CoreAdapterExportData exportData = generateCallbackDetails(metadata, locHeader, callbackMeta);
				final ImpexBlock localizedBlock = new ImpexBlock(locHeader, exportData);
				localizedBlock.setExportMeta(generateExportMeta(metadata, locHeader, language, callbackMeta));
				blocks.add(localizedBlock);
			}
		}

		return blocks;
	}

	private CoreAdapterExportData generateCallbackDetails(final TargetItemMetadata metadata, final ImpexHeader header,
			final ImpexCallbackMeta callbackMeta)
	{
		// The field list matches the header kind: localizable attributes for a localized header,
		// non-localizable ones otherwise.
		final String fields = header.isLocalized()
				? convertAttributeListToString(header.getHeaderParameters().getLocalizableBlockAttributes())
				: convertAttributeListToString(header.getHeaderParameters().getNonLocalizableBlockAttributes());

		return new CoreAdapterExportData(callbackMeta.getTargetSystemPublication().getPublicationId(),
				callbackMeta.getTargetSystemPublication().getTargetSystem().getTargetSystemName(), metadata.getItemType(),
				(header.isLocalized()) ? header.getLocale().getLanguage() : null, fields,
				callbackMeta.getPageable().getLastProcessedId(), callbackMeta.getPageable().getPageSize());
	}

	@Override
	public List<ImpexBlock> generateDynamicHeaderAndDataRow(final TargetItemMetadata targetItemMetadata,
			final TargetItem targetItem, final Set<Locale> languages, final PublicationType publicationType)
	{
		// Gives one non-localized header plus one header per language, all built for this single
		// item.
		final Collection<ImpexHeader> headers = impexHeaderService.generateDynamicHeaders(targetItemMetadata, targetItem,
				languages, publicationType);

		return generateImpexDataBlocks(headers, Collections.singletonList(targetItem));
	}

	@Override
	public List<ImpexBlock> generateImpexBlocks(final TargetItemMetadata targetItemMetadata,
			final List<? extends TargetItem> targetItems, final Set<Locale> languages, final PublicationType publicationType)
	{
		// A single header serves both the non-localized block and every localized block; the
		// locale is supplied separately for each block.
		final ImpexHeader header = impexHeaderService.generateHeaders(targetItemMetadata, publicationType);
		return generateImpexDataBlocks(header, targetItems, languages, publicationType);
	}

	@Override
	public ImpexBlock generateLocalizedImpexBlock(final ImpexHeader header, final List<? extends TargetItem> items,
			final Locale language)
	{
		// Returns null when there are no items or the header has no localizable attributes.
		ImpexBlock block = null;
		if (CollectionUtils.isNotEmpty(items)
				&& CollectionUtils.isNotEmpty(header.getHeaderParameters().getLocalizableBlockAttributes()))
		{
			block = new ImpexBlock(header);

			for (final TargetItem item : items)
			{
				final Long canonicalItemId = getCanonicalItemIdFromTargetItem(item);
				// Optional.of carries the block's language, which writeLocalizedImpexBodyRow reads
				// with get() for localizable attributes.
				block.addDataRow(
						writeLocalizedImpexBodyRow(new ImpexBodyRow(header, item, canonicalItemId, Optional.of(language))));
			}
		}

		return block;
	}

	@Override
	public ImpexBlock generateNonLocalizedImpexBlock(final ImpexHeader header, final List<? extends TargetItem> items)
	{
		Preconditions.checkArgument(header != null, "Impex header cannot be null");
		ImpexBlock block = null;
		// Returns null when there are no items or no non-localizable attributes.
		if (CollectionUtils.isNotEmpty(items)
				&& CollectionUtils.isNotEmpty(header.getHeaderParameters().getNonLocalizableBlockAttributes()))
		{
			block = new ImpexBlock(header);

			for (final TargetItem item : items)
			{
				final Long canonicalItemId = getCanonicalItemIdFromTargetItem(item);
				block.addDataRow(
						writeNonLocalizedImpexBodyRow(new ImpexBodyRow(header, item, canonicalItemId, Optional.absent())));
			}
		}
		return block;
	}

	private Long getCanonicalItemIdFromTargetItem(final TargetItem item)
	{
		// Prefers the canonical item id of the managed entity when that entity has a canonical
		// item. Otherwise it falls back to the id of the target item's own canonical item.
		return entityAwareTargetItemHelper.getManagedEntity(item).getCanonicalItem() != null
				? entityAwareTargetItemHelper.getManagedEntity(item).getCanonicalItemId()
				: item.getCanonicalItem().getId().longValue();
	}

	private List<ImpexBlock> generateImpexDataBlocks(final ImpexHeader header, final List<? extends TargetItem> items,
			final Set<Locale> languages, final PublicationType publicationType)
	{
		final List<ImpexBlock> blocks = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(items))
		{
			// The non-localized block is added only when the header has non-localizable
			// attributes. The matching check for localized attributes happens inside
			// generateLocalizedImpexBlock.
			if (CollectionUtils.isNotEmpty(header.getHeaderParameters().getNonLocalizableBlockAttributes()))
			{
				blocks.add(generateNonLocalizedImpexBlock(header, items));
			}

			if (!publicationType.equals(PublicationType.DELETE))
			{
				// Blocks follow the order of the language set, after the non-localized block.
				languages.forEach(l -> blocks.add(generateLocalizedImpexBlock(header, items, l)));
			}
		}

		return blocks;
	}

	private List<ImpexBlock> generateImpexDataBlocks(final Collection<ImpexHeader> headers,
			final List<? extends TargetItem> items)
	{
		final List<ImpexBlock> blocks = new ArrayList<>();

		if (CollectionUtils.isNotEmpty(items))
		{
			for (final ImpexHeader header : headers)
			{
				// A localized header carries its own locale, so here the header rather than a
				// language set decides which block is produced.
				final ImpexBlock block = header.isLocalized() ? generateLocalizedImpexBlock(header, items, header.getLocale())
						: generateNonLocalizedImpexBlock(header, items);
				blocks.add(block);
			}
		}

		return blocks;
	}

	/**
	 * Generate exportMeta containing non localized attributes
	 *
	 * @param targetItemMetadata
	 *           - Metadata of the target item type
	 * @param header
	 *           - Provides the non localizable block attributes
	 * @param impexCallbackMeta
	 *           - Contains the serverUrl and additional details of TargetSystemPublication
	 * @return exportMeta
	 */
	private String generateExportMeta(final TargetItemMetadata targetItemMetadata, final ImpexHeader header,
			final ImpexCallbackMeta impexCallbackMeta)
	{
		final String fields = convertAttributeListToString(header.getHeaderParameters().getNonLocalizableBlockAttributes());
		return writeCallback(targetItemMetadata, impexCallbackMeta, fields);
	}

	/**
	 * Generate exportMeta containing localized attributes
	 *
	 * @param targetItemMetadata
	 *           - Metadata of the target item type
	 * @param header
	 *           - Provides the localizable block attributes
	 * @param language
	 *           - The {@link Locale} language for this block
	 * @param impexCallbackMeta
	 *           - Contains the serverUrl and additional details of TargetSystemPublication
	 * @return exportMeta
	 */
	private String generateExportMeta(final TargetItemMetadata targetItemMetadata, final ImpexHeader header,
			final Locale language, final ImpexCallbackMeta impexCallbackMeta)
	{
		final String fields = convertAttributeListToString(header.getHeaderParameters().getLocalizableBlockAttributes());
		// The language code fills the locale parameter of the callback URL.
		return writeCallback(targetItemMetadata, impexCallbackMeta, language.getLanguage(), fields);
	}

	/**
	 *
	 * @param targetItemMetadata
	 *           - Metadata of the target item type
	 * @param impexCallbackMeta
	 *           - Contains the serverUrl and additional details of TargetSystemPublication
	 * @param languageStr
	 *           - Language as a String
	 * @param fields
	 *           - Comma separated fields on the target item
	 * @return populated callback
	 */
	private String writeCallback(final TargetItemMetadata targetItemMetadata, final ImpexCallbackMeta impexCallbackMeta,
			final String languageStr, final String fields)
	{
		final TargetSystemPublication targetSystemPublication = impexCallbackMeta.getTargetSystemPublication();

		final StringBuilder builder = new StringBuilder();
		// The newlines before and after keep the callback on its own line in the ImpEx output.
		builder.append("\n");
		builder.append(IMPEX_CALLBACK_URL);
		builder.append(impexCallbackMeta.getServerUrl());
		// Example: publication 5, item type Product, target system core, language de, fields
		// code,name, lastProcessedId 0 and page size 100 give
		// "/core-publications/5/Product.txt?targetName=core&locale=de&fields=code,name&lastProcessedId=0&pageSize=100"
		// after the server URL. The values are inserted without URL encoding.
		builder.append(MessageFormat.format(CALLBACK_URL, String.valueOf(targetSystemPublication.getPublicationId()),
				targetItemMetadata.getItemType(), targetSystemPublication.getTargetSystem().getTargetSystemName(), languageStr,
				fields, String.valueOf(impexCallbackMeta.getPageable().getLastProcessedId()),
				String.valueOf(impexCallbackMeta.getPageable().getPageSize())));
		builder.append("\n");

		return builder.toString();
	}

	private String writeCallback(final TargetItemMetadata targetItemMetadata, final ImpexCallbackMeta impexCallbackMeta,
			final String fields)
	{
		// The non-localized callback passes an empty language, which yields "locale=" with no
		// value.
		return writeCallback(targetItemMetadata, impexCallbackMeta, "", fields);
	}

	private String convertAttributeListToString(
			final List<Pair<TargetAttributeDefinition, Optional<DataItemAttribute>>> attributeList)
	{
		final StringBuilder builder = new StringBuilder();
		for (final Pair<TargetAttributeDefinition, Optional<DataItemAttribute>> attribute : attributeList)
		{
			// Example: attributes code and name give "code,name"; removeEnd drops the trailing
			// comma, and an empty list gives "".
			builder.append(attribute.getLeft().getAttributeName()).append(",");
		}

		return StringUtils.removeEnd(builder.toString(), ",");
	}

	@SuppressWarnings("unchecked")
	private Map<Locale, Object> getLocaleObjectMap(final TargetItem item, final TargetAttributeDefinition attr)
	{
		final Object val = item.getField(attr.getAttributeName());
		// Localized fields are expected to hold a Map keyed by Locale; a non-map value fails the
		// cast with ClassCastException. A null field gives an empty map, so the later lookup
		// returns null.
		return val == null ? Collections.emptyMap() : (Map<Locale, Object>) val;
	}

	private String writeNonLocalizedImpexBodyRow(final ImpexBodyRow impexBodyRow)
	{
		final StringBuilder nonLocalizedData = new StringBuilder();

		// Example: id 42 with code "A1" and a null name gives ";42;A1;<ignore>". The leading
		// semicolon leaves the first column empty.
		nonLocalizedData.append(";").append(impexBodyRow.getCanonicalItemId());

		for (final Pair<TargetAttributeDefinition, Optional<DataItemAttribute>> attr : impexBodyRow.getHeader()
				.getHeaderParameters().getNonLocalizableBlockAttributes())
		{
			nonLocalizedData.append(";").append(populateNonLocalizedBodyRowValue(impexBodyRow.getItem(), attr));
		}

		return nonLocalizedData.toString();
	}

	private String writeLocalizedImpexBodyRow(final ImpexBodyRow impexBodyRow)
	{
		final StringBuilder nonLocalizedData = new StringBuilder();

		nonLocalizedData.append(";").append(impexBodyRow.getCanonicalItemId());

		for (final Pair<TargetAttributeDefinition, Optional<DataItemAttribute>> attr : impexBodyRow.getHeader()
				.getHeaderParameters().getLocalizableBlockAttributes())
		{
			nonLocalizedData.append(";");
			// Only an attribute that has a paired DataItemAttribute marked localizable is read
			// from the per-locale map. Any other attribute is written as in a non-localized row.
			if (attr.getRight().isPresent() && attr.getRight().get().isLocalizable())
			{
				nonLocalizedData.append(
						populateLocalizedBodyRowValue(impexBodyRow.getItem(), attr.getLeft(), impexBodyRow.getOptionalLocale().get()));
			}
			else
			{
				nonLocalizedData.append(populateNonLocalizedBodyRowValue(impexBodyRow.getItem(), attr));
			}
		}
		return nonLocalizedData.toString();
	}

	String populateNonLocalizedBodyRowValue(final TargetItem item,
			final Pair<TargetAttributeDefinition, Optional<DataItemAttribute>> attr)
	{
		assert item != null;
		final Object attrValue;
		final StringBuilder nonLocalizedAttr = new StringBuilder();
		// Without a paired DataItemAttribute nothing is appended, so the column stays empty
		// between its semicolons.
		if (attr.getRight().isPresent())
		{
			// Replacing null first guarantees that getClass below never sees null.
			attrValue = replaceNullWithString(item.getField(attr.getLeft().getAttributeName()));

			// Only Collection values are joined element by element. Maps, arrays and other objects
			// are written through String.valueOf.
			if (Collection.class.isAssignableFrom(attrValue.getClass()))
			{
				populateCollectionAttr(nonLocalizedAttr, (Collection) attrValue);
			}
			else
			{
				escapeAttrValue(nonLocalizedAttr, attrValue);
			}
		}
		return nonLocalizedAttr.toString();
	}

	/*
	 * handle Collection type attributes
	 */
	/* package */ void populateCollectionAttr(final StringBuilder bodyStr, final Collection attrValue)
	{
		final StringBuilder collectionStrBuilder = new StringBuilder();
		String prefix = StringUtils.EMPTY;
		for (final Object collectionValue : attrValue)
		{
			collectionStrBuilder.append(prefix);
			prefix = ",";
			// Example: ["a", "b,c"] is joined to "a,b\,c". Because escapeCsv then finds a comma,
			// it wraps the whole string in double quotes.
			escapeCommas(collectionStrBuilder, collectionValue);
		}
		bodyStr.append(escapeCollectionString(collectionStrBuilder));
	}

	/**
	 * CSV-escapes the collection string and wraps it in double quotes if it contains a semicolon and is not quoted yet
	 *
	 * @param collectionStringBuilder
	 *           - the joined collection values
	 * @return the escaped collection string
	 */
	private String escapeCollectionString(final StringBuilder collectionStringBuilder)
	{
		// escapeCsv quotes on commas, double quotes and line breaks but not on semicolons, which
		// is why the extra check follows. Example: a single element "x;y" is returned by escapeCsv
		// unchanged and then wrapped as "\"x;y\"".
		final String collectionStr = StringEscapeUtils.escapeCsv(String.valueOf(collectionStringBuilder));
		if (collectionStr.contains(";") && !collectionStr.startsWith("\""))
		{
			return new StringBuilder("\"").append(collectionStr).append("\"").toString();
		}
		return collectionStr;
	}

	private String populateLocalizedBodyRowValue(final TargetItem item, final TargetAttributeDefinition attr,
			final Locale language)
	{
		final StringBuilder localizedValue = new StringBuilder();
		// A locale with no entry in the map is written as "<ignore>", the same as a null value.
		final Object attrValue = replaceNullWithString(getLocaleObjectMap(item, attr).get(language));
		escapeAttrValue(localizedValue, attrValue);
		return localizedValue.toString();
	}

	/**
	 *
	 * @param bodyStr
	 *           - The builder the escaped value is appended to
	 * @param attrValue
	 *           - The value of the attribute
	 *           <p>
	 *           This method CSV-escapes the value and, if it contains a semicolon and is not quoted yet, wraps it in
	 *           double quotes
	 *           </p>
	 *
	 */
	private void escapeAttrValue(final StringBuilder bodyStr, final Object attrValue)
	{
		// Example: a;b becomes "a;b" in quotes. A value with a double quote is already quoted and
		// has its quotes doubled by escapeCsv, so it is not wrapped a second time.
		final String attrValueStr = StringEscapeUtils.escapeCsv(String.valueOf(attrValue));
		if (attrValueStr.contains(";") && !attrValueStr.startsWith("\""))
		{
			bodyStr.append("\"");
			bodyStr.append(attrValueStr);
			bodyStr.append("\"");
		}
		else
		{
			bodyStr.append(attrValueStr);
		}
	}

	private void escapeCommas(final StringBuilder bodyStr, final Object attrValue)
	{
		final String attrValueStr = String.valueOf(attrValue);
		// Each comma inside an element gets a backslash so it is not read as the element
		// separator. A null element is written as "null".
		bodyStr.append(attrValueStr.replace(",", "\\,"));
	}

	private Object replaceNullWithString(final Object attrValue)
	{
		Object returnValue = attrValue;
		if (attrValue == null)
		{
			// The "<ignore>" text goes through the same escaping as any other value and is written
			// as is.
			returnValue = IMPEX_IGNORE_VALUE;
		}
		return returnValue;
	}


	@Required
	public void setImpexHeaderService(final ImpexHeaderService impexHeaderService)
	{
		this.impexHeaderService = impexHeaderService;
	}

	@Required
	public void setEntityAwareTargetItemHelper(final EntityAwareTargetItemHelper entityAwareTargetItemHelper)
	{
		this.entityAwareTargetItemHelper = entityAwareTargetItemHelper;
	}
}
