package com.calvitro.datahub.sappricing.grouping.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalItem;
import com.calvitro.datahub.grouping.GroupingHandler;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.DataHubFeedService;
import com.calvitro.datahub.service.DataItemService;
import com.calvitro.datahub.service.RawItemService;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Required;

/**
 * Abstract base class for grouping handlers
 *
 * Extend this class if you want to provide grouping business logic for the business composite
 */
public abstract class GroupingHandlerBase implements GroupingHandler
{
	/**
	 * Defaults to 0 when setOrder is never called.
	 */
	private int order;

	private static final Logger LOGGER = Logger.getLogger(GroupingHandlerBase.class.getName());

	protected CanonicalItemService canonicalItemService;
	protected RawItemService rawItemService;

	protected GroupingHandlerUtility groupingHandlerUtility;
	protected DataHubFeedService dataHubFeedService;

	protected DataItemService dataItemService;

	/**
	 *
	 * @return DataHubFeedService
	 */
	public DataHubFeedService getDataHubFeedService()
	{
		return dataHubFeedService;
	}

	/**
	 *
	 * @param dataHubFeedService  DataHubFeedService
	 */
	@Required
	public void setDataHubFeedService(final DataHubFeedService dataHubFeedService)
	{
		this.dataHubFeedService = dataHubFeedService;
	}

	/**
	 * @return int order of grouping (to determine order of grouping if there is more than one Grouping Handler for a domain item)
	 */
	@Override
	public int getOrder()
	{
		return order;
	}

	/**
	 * @param order int order of grouping (to determine order of grouping if there is more than one Grouping Handler for a domain item)
	 */
	public void setOrder(final int order)
	{
		this.order = order;
	}

	/**
	 * @param canonicalItemService CanonicalItemService
	 */
	@Required
	public void setCanonicalItemService(final CanonicalItemService canonicalItemService)
	{
		this.canonicalItemService = canonicalItemService;
	}

	/**
	 * @param rawItemService RawItemService
	 */
	@Required
	public void setRawItemService(final RawItemService rawItemService)
	{
		this.rawItemService = rawItemService;
	}

	/**
	 * @param dataItemService DataItemService
	 */
	@Required
	public void setDataItemService(final DataItemService dataItemService)
	{
		this.dataItemService = dataItemService;
	}

	/**
	 *
	 * @return groupingHandlerUtility GroupingHandlerUtility
	 */
	public GroupingHandlerUtility getGroupingHandlerUtility()
	{
		return groupingHandlerUtility;
	}

	/**
	 *
	 * @param groupingHandlerUtility GroupingHandlerUtility
	 */
	public void setGroupingHandlerUtility(final GroupingHandlerUtility groupingHandlerUtility)
	{
		this.groupingHandlerUtility = groupingHandlerUtility;
	}

	/**
	 * Validates the composition group.
	 *
	 * @param compositionGroup the composition group model
	 * @param <T> extends RawItem
	 */
	protected <T extends RawItem> void validateCompositionGroup(final CompositionGroup<T> compositionGroup)
	{
		Preconditions.checkArgument(compositionGroup != null, "Composition Group cannot be null");
		// Never fails here: checkArgument has already thrown IllegalArgumentException if the group
		// is null.
		assert compositionGroup != null;
		Preconditions.checkArgument(compositionGroup.getItems() != null, "Composition Group Items cannot be null");
		// An empty item list is rejected as well, so callers can rely on at least one RawItem
		// being present.
		Preconditions.checkArgument(!compositionGroup.getItems().isEmpty(), "Composition Group must contain RawItems");
	}

	/**
	 * Obtains the canonical item type.
	 *
	 * @param compositionGroup the composition group model
	 * @param <T> extends RawItem
	 * @return the canonical item type
	 */
	protected <T extends RawItem> String getCanonicalItemType(final CompositionGroup<T> compositionGroup)
	{
		// Only the first attribute decides the type. Attributes must be non-empty and the first
		// must be a CanonicalAttributeDefinition, or this throws IndexOutOfBoundsException or
		// ClassCastException.
		return compositionGroup.getAttributes().get(0).getCanonicalAttributeModelDefinition()
				.getCanonicalItemMetadata().getItemType();
	}

	/**
	 * Gets the specified field value for the input item type from the canonical item.
	 *
	 * @param canonicalFieldName  The name of the canonical field.
	 * @param canonicalItemType   The canonical item type.
	 * @param canonicalClass	    The canonical class.
	 * @param dataPool            the data pool
	 * @return the canonical value
	 */
	protected <T extends CanonicalItem> String getCanonicalValue(final Class<T> canonicalClass,
			final String canonicalItemType, final String canonicalFieldName, final DataHubPool dataPool)
	{
		// Returns an empty string when no item matches, so no match never yields null.
		final com.calvitro.datahub.model.CanonicalItem item = canonicalItemService
				.findLatestValidItem(canonicalClass.getSimpleName(), canonicalItemType, dataPool);
		if (item == null)
		{
			return "";
		}
		else
		{
			// Reads the field of the latest valid item. The result is null if the field is unset, and a
			// non-String value throws ClassCastException.
			return item.getField(canonicalFieldName);
		}
	}

	/**
	 * Default implementation to avoid having to implement isApplicable for all grouping handlers.
	 *
	 * @param compositionGroup the composition group model
	 * @return true if the grouping handler applies for the input. Default is true
	 */
	@Override
	public <T extends RawItem> boolean isApplicable(final CompositionGroup<T> compositionGroup)
	{
		// Validation runs even in this default, so a null or empty group throws instead of being
		// reported as applicable.
		validateCompositionGroup(compositionGroup);
		return true;
	}

	/**
	 * Default implementation. Override this if you want your handler to change the groups for grouping
	 * logic.
	 *
	 * @param compositionGroup the composition group model
	 * @return an empty list.
	 */
	@Override
	public <T extends RawItem> List<CompositionGroup<T>> group(final CompositionGroup<T> compositionGroup)
	{
		// An empty list means this handler produces no groups unless a subclass overrides it.
		return Collections.emptyList();
	}

	/**
	 * Lets all attributes be converted by their toString representation.
	 *
	 * @param object the object to be converted to String
	 * @return the String representation of the input attribute
	 */
	@Deprecated
	protected String toString(final Object object)
	{
		// Null stays null rather than becoming the text "null".
		return object == null ? null : object.toString();
	}

	/**
	 * Log message for output for grouping
	 *
	 * @param compositionGroup compositionGroup
	 * @param groups groups
	 */
	protected void print(final CompositionGroup<? extends RawItem> compositionGroup, final int groups)
	{
		// Skips formatting and getFields calls entirely when debug logging is off.
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("");
			LOGGER.debug(String.format("*** Grouping for %s ***", getCanonicalItemType(compositionGroup)));
			for (final RawItem item : compositionGroup.getItems())
			{
				LOGGER.debug(item.getFields());
			}
			// Pluralises the result, for example 1 gives "1 relevant group" and 0 or 3 give "0
			// relevant groups" and "3 relevant groups".
			LOGGER.debug(String.format("*** Result: %s relevant %s found ***", groups, groups == 1 ? "group" : "groups"));
		}
	}
}
