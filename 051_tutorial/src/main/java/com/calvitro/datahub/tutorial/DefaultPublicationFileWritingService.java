/*
 * Writes every target item of a publication into one CSV file per target item type. It first maps
 * each item type to its attribute names sorted alphabetically. For each type it writes those names
 * as a header line. It then pages through the type's items, fetching each page in its own
 * transaction, and turns each item into a row whose columns follow the header order. Every written
 * line is also logged, and lines are appended, so writing the same publication again adds to files
 * that already exist.
 */
package com.calvitro.datahub.tutorial;

import com.calvitro.datahub.domain.AttributeDefinition;
import com.calvitro.datahub.domain.ItemMetadata;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubIdBasedPageable;
import com.calvitro.datahub.paging.DefaultDataHubIdBasedPageRequest;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PublicationActionService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.CollectionUtils;

public class DefaultPublicationFileWritingService implements PublicationWritingService
{

	private static final Logger LOG = LoggerFactory.getLogger(DefaultPublicationFileWritingService.class);

	private PlatformTransactionManager transactionManager;

	private PublicationActionService publicationActionService;

	/**
	 * Number of items requested per page, passed with the last seen id to
	 * DefaultDataHubIdBasedPageRequest.
	 */
	private int pageSize;

	@Override
	public void writeTargetSystemPublication(final TargetSystemPublication targetSystemPublication)
	{
		LOG.info("Logging publication data for Target System '{}' and Target System Publication '{}'",
				targetSystemPublication.getTargetSystem().getTargetSystemName(), targetSystemPublication.getPublicationId());

		// Collectors.toMap throws IllegalStateException if two metadata entries share an item
		// type, which the adapter reports as a failed publication; the order in which types are
		// written is not specified.
		final Map<String, List<String>> targetMetaData = getTargetMetaData(targetSystemPublication);

		targetMetaData.forEach((type, attributes) -> writeTargetItemsForType(type, attributes, targetSystemPublication));

		LOG.info("Finished logging Target System Publication {}", targetSystemPublication.getPublicationId());
	}


	private static Map<String, List<String>> getTargetMetaData(final TargetSystemPublication targetSystemPublication)
	{
		return targetSystemPublication
				.getTargetSystem()
				.getTargetItemMetadata()
				.stream()
				.collect(Collectors.toMap(ItemMetadata::getItemType,
						DefaultPublicationFileWritingService::getSortedAttributesForTargetType));
	}

	private static List<String> getSortedAttributesForTargetType(final TargetItemMetadata targetType)
	{
		// Sorting fixes one column order shared by the header and every row; natural String order
		// places uppercase before lowercase, so "Name" comes before "code".
		return targetType.getTargetAttributeDefinitions().stream().map(AttributeDefinition::getAttributeName).sorted()
				.collect(Collectors.toList());
	}

	private void writeTargetItemsForType(final String itemType, final List<String> attributes,
			final TargetSystemPublication targetSystemPublication)
	{
		final TargetItemFileWriter writer = new TargetItemFileWriter(targetSystemPublication, itemType);

		// The header is written even when the type turns out to have no items, so every type gets
		// a file.
		writeTargetTypeStart(writer, itemType, attributes);

		// page through the items, each page starting after the last id seen
		Long lastProcessedId = 0L;
		List<TargetItem> items;
		do
		{
			// The loop stops only on an empty page, so there is always one extra query after the
			// last page that held items.
			items = getItems(itemType, targetSystemPublication, makePageable(lastProcessedId));

			items.forEach(item -> {
				final String writableItem = getWritableTargetItem(attributes, item);

				writeTargetItem(writer, writableItem);
			});

			// With a page whose last item has id 250, the next request starts after 250; an empty
			// page keeps the previous id, but the loop ends anyway.
			lastProcessedId = getLastProcessedId(lastProcessedId, items);
		}
		while (!items.isEmpty());
	}

	private static void writeTargetTypeStart(final TargetItemFileWriter writer, final String itemType,
			final List<String> attributes)
	{
		final String writableAttributes = String.join(",", attributes);
		LOG.info("");
		LOG.info("Target Type: {}", itemType);
		LOG.info(writableAttributes);

		writer.writeLine(writableAttributes);
	}

	private static void writeTargetItem(final TargetItemFileWriter writer, final String writableItem)
	{
		LOG.info(writableItem);

		writer.writeLine(writableItem);
	}

	private static String getWritableTargetItem(final List<String> attributes, final TargetItem item)
	{
		final List<String> loggableItem = attributes.stream()
				.map(attribute -> getWritableTargetItemAttribute(attribute, item))
				.collect(Collectors.toList());

		return String.join(",", loggableItem);
	}

	private static String getWritableTargetItemAttribute(final String attribute, final TargetItem item)
	{
		// A missing or null field becomes an empty column.
		final Object attrValue = item.getField(attribute);

		final String value = attrValue == null ? "" : attrValue.toString();
		// Values containing a comma, double quote, CR or LF are quoted and inner quotes doubled,
		// so a,b becomes "a,b" and say "hi" becomes "say ""hi"""; (?s) lets the pattern see line
		// breaks anywhere in the value.
		return value.matches("(?s).*[,\"\\r\\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
	}

	private static Long getLastProcessedId(final Long lastProcessedId, final List<TargetItem> items)
	{
		// CollectionUtils.isEmpty also treats a null list as empty.
		return !CollectionUtils.isEmpty(items) ? items.get(items.size() - 1).getId() : lastProcessedId;
	}

	private List<TargetItem> getItems(final String itemType, final TargetSystemPublication targetSystemPublication,
			final DataHubIdBasedPageable pageable)
	{
		// A new template per page runs each fetch in its own transaction, so no transaction stays
		// open while lines are written.
		final TransactionTemplate template = new TransactionTemplate(transactionManager);

		return template.execute(status -> publicationActionService.findTargetItemsByPublication(targetSystemPublication.getPublicationId(),
				itemType, pageable));
	}

	private DefaultDataHubIdBasedPageRequest makePageable(final Long lastProcessedId)
	{
		return new DefaultDataHubIdBasedPageRequest(pageSize, lastProcessedId);
	}

	@Required
	public void setPageSize(final int pageSize)
	{
		this.pageSize = pageSize;
	}

	@Required
	public void setPublicationActionService(final PublicationActionService publicationActionService)
	{
		this.publicationActionService = publicationActionService;
	}

	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}
}
