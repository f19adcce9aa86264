/*
 * Answers read-only queries about publication actions, target-system publications, their errors
 * and their published items, and returns them as DTOs. Single lookups by id go through
 * PoolActionService, and the private finders turn a null result into NotFoundException. List and
 * page queries go through DataHubPublicationService; where a query string is accepted, an injected
 * factory first turns it into a filter object. Each domain object is converted by one of the
 * injected model-to-data converters, mostly applied per element through Converters.convertAll.
 * Paged results are then rebuilt as DefaultDataHubPage instances. None of the query methods writes
 * anything, and each one carries a read-only transaction.
 */
package com.calvitro.datahub.facade.publication;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.conversion.base.Converters;
import com.calvitro.datahub.conversion.filter.PublishedItemFilterFactory;
import com.calvitro.datahub.conversion.filter.TargetSystemPublicationFilterFactory;
import com.calvitro.datahub.conversion.item.ItemBusinessModelToDataConverter;
import com.calvitro.datahub.conversion.publication.CanonicalItemPublicationStatusModelToDataConverter;
import com.calvitro.datahub.conversion.publication.PublicationActionModelToDataConverter;
import com.calvitro.datahub.conversion.publication.PublicationErrorModelToDataConverter;
import com.calvitro.datahub.conversion.publication.TargetSystemPublicationModelToDataConverter;
import com.calvitro.datahub.dto.event.PublicationActionData;
import com.calvitro.datahub.dto.item.ErrorData;
import com.calvitro.datahub.dto.item.ItemData;
import com.calvitro.datahub.dto.publication.CanonicalItemPublicationStatusData;
import com.calvitro.datahub.dto.publication.TargetSystemPublicationData;
import com.calvitro.datahub.facade.NotFoundException;
import com.calvitro.datahub.filter.PublishedItemFilter;
import com.calvitro.datahub.filter.TargetSystemPublicationFilter;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.paging.DefaultDataHubPage;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PoolActionService;
import com.calvitro.datahub.service.publication.DataHubPublicationService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default Publication facade.
 */
@Transactional
public class DefaultPublicationFacade implements PublicationFacade
{
	/**
	 * Used for item lookups, error pages, item-status pages and the filtered page of all
	 * publications.
	 */
	private DataHubPublicationService publicationService;
	/**
	 * Used only for the single lookups by id in the two private finders.
	 */
	private PoolActionService poolActionService;
	private PublicationActionModelToDataConverter publicationActionModelToDataConverter;
	private PublicationErrorModelToDataConverter publicationErrorModelToDataConverter;
	private CanonicalItemPublicationStatusModelToDataConverter canonicalItemPublicationStatusModelToDataConverter;

	private TargetSystemPublicationModelToDataConverter targetSystemPublicationModelToDataConverter;

	private ItemBusinessModelToDataConverter itemModelToDataConverter;
	/**
	 * Builds filters for the paged list of all publications, while publishedItemFilterFactory
	 * builds them for a publication's items.
	 */
	private TargetSystemPublicationFilterFactory filterFactory;
	private PublishedItemFilterFactory publishedItemFilterFactory;

	/**
	 * Applies a single converter to every element of a list and returns the converted list.
	 */
	private Converters converters;


	@Transactional(readOnly = true)
	@Override
	public PublicationActionData findPublication(final long actionId)
	{
		// An unknown action id raises NotFoundException before any conversion is attempted.
		final PublicationAction publicationAction = findPublicationAction(actionId);
		return publicationActionModelToDataConverter.convert(publicationAction);
	}

	@Override
	@Transactional(readOnly = true)
	public List<ItemData> findItems(final Long publicationActionId, final String itemType)
	{
		// No existence check is made here, so whatever the service returns is converted as is, and
		// an empty list yields an empty list.
		final List<? extends TargetItem> targetItems = publicationService.findItems(publicationActionId, itemType);
		return convertTargetItemsToData(targetItems);
	}

	@Override
	@Transactional(readOnly = true)
	public TargetSystemPublicationData getTargetSystemPublication(final long publicationId)
	{
		// An unknown publication id raises NotFoundException instead of returning null.
		final TargetSystemPublication targetSystemPublication = findTargetSystemPublication(publicationId);
		return targetSystemPublicationModelToDataConverter.convert(targetSystemPublication);
	}

	@Override
	@Transactional(readOnly = true)
	public List<TargetSystemPublicationData> getTargetSystemPublications(final long actionId)
	{
		final PublicationAction publicationAction = findPublicationAction(actionId);
		// Only CompositeTargetSystemPublication instances are kept, so any other kind of
		// publication attached to the action is left out of the result.
		return converters.convertAll(publicationAction.getTargetSystemPublications().stream()
				.filter(publication -> publication instanceof CompositeTargetSystemPublication).collect(Collectors.toList()),
				targetSystemPublicationModelToDataConverter);
	}

	@Override
	@Transactional(readOnly = true)
	public DataHubPage<ErrorData> getTargetSystemPublicationErrors(final long publicationId, final DataHubPageable pageable)
	{
		// Paging is done by the publication service, so only the requested slice of errors is
		// converted.
		final DataHubPage<DataHubPublicationError> errors = publicationService.getPublicationErrors(publicationId, pageable);
		final List<ErrorData> errorDatas = converters.convertAll(errors.getContent(), publicationErrorModelToDataConverter);
		// Page size and number are echoed from the request pageable, while the total comes from
		// the service page.
		return new DefaultDataHubPage<>(pageable.getPageSize(), pageable.getPageNumber(), errors.getTotalElements(), errorDatas);
	}

	@Override
	@Transactional(readOnly = true)
	public DataHubPage<CanonicalItemPublicationStatusData> getTargetSystemPublicationItems(final long publicationId,
			final DataHubPageable pageable, final String queryString)
	{
		// The query string is parsed into a filter before the query runs, so the service receives
		// the filter object rather than raw text.
		final PublishedItemFilter publishedItemFilter = publishedItemFilterFactory.createFromQueryString(queryString);
		final DataHubPage<CanonicalItemPublicationStatus> canonicalItemPublicationStatuses = publicationService
				.findCanonicalItemPublicationStatuses(publicationId, pageable, publishedItemFilter);
		final List<CanonicalItemPublicationStatusData> canonicalItemPublicationStatusData = converters.convertAll(
				canonicalItemPublicationStatuses.getContent(), canonicalItemPublicationStatusModelToDataConverter);
		// As with errors, size and number come from the request and the total from the service
		// result.
		return new DefaultDataHubPage<>(pageable.getPageSize(), pageable.getPageNumber(),
				canonicalItemPublicationStatuses.getTotalElements(), canonicalItemPublicationStatusData);
	}


	@Override
	@Transactional(readOnly = true)
	public DataHubPage<TargetSystemPublicationData> getTargetSystemPublications(final DataHubPageable pageable,
			final String queryString)
	{
		final TargetSystemPublicationFilter filter = filterFactory.createFromQueryString(queryString);
		// This check runs after the filter is built but before any query, so a null pageable is
		// rejected with IllegalArgumentException.
		Preconditions.checkArgument(pageable != null);
		final DataHubPage<TargetSystemPublication> publicationsPage = publicationService.findAll(pageable, filter);

		final List<TargetSystemPublicationData> list = converters.convertAll(publicationsPage.getContent(),
				targetSystemPublicationModelToDataConverter);
		// Unlike the other paged methods, size and number are taken from the returned page rather
		// than from the request pageable.
		return new DefaultDataHubPage<TargetSystemPublicationData>(publicationsPage.getSize(), publicationsPage.getNumber(),
				publicationsPage.getTotalElements(), list);
	}

	/**
	 * Shared lookup for getTargetSystemPublication, turning a null result from the service into
	 * NotFoundException with the id in the message.
	 */
	private TargetSystemPublication findTargetSystemPublication(final long publicationId)
	{
		final TargetSystemPublication targetSystemPublication = poolActionService.findTargetSystemPublication(publicationId);
		if (targetSystemPublication == null)
		{
			throw new NotFoundException("Target System Publication '" + publicationId + "' does not exist");
		}
		return targetSystemPublication;
	}

	/**
	 * Shared by findPublication and the action-based getTargetSystemPublications, so both report a
	 * missing action in the same way.
	 */
	private PublicationAction findPublicationAction(final long actionId)
	{
		final PublicationAction publicationAction = poolActionService.findPublicationAction(actionId);
		if (publicationAction == null)
		{
			throw new NotFoundException("Publication Action '" + actionId + "' does not exist");
		}
		return publicationAction;
	}

	private List<ItemData> convertTargetItemsToData(final List<? extends TargetItem> targetItems)
	{
		// Converts each item one by one with the item converter, keeping the input order; an empty
		// input gives an empty list.
		return targetItems.stream().map(itemModelToDataConverter::convert)
				.collect(Collectors.toList());
	}

	@Required
	public void setPublicationService(final DataHubPublicationService publicationService)
	{
		this.publicationService = publicationService;
	}

	@Required
	public void setPublicationActionModelToDataConverter(
			final PublicationActionModelToDataConverter publicationModelToDataConverter)
	{
		this.publicationActionModelToDataConverter = publicationModelToDataConverter;
	}

	@Required
	public void setItemModelToDataConverter(final ItemBusinessModelToDataConverter itemModelToDataConverter)
	{
		this.itemModelToDataConverter = itemModelToDataConverter;
	}

	@Required
	public void setPoolActionService(final PoolActionService poolActionService)
	{
		this.poolActionService = poolActionService;
	}

	@Required
	public void setTargetSystemPublicationModelToDataConverter(
			final TargetSystemPublicationModelToDataConverter targetSystemPublicationModelToDataConverter)
	{
		this.targetSystemPublicationModelToDataConverter = targetSystemPublicationModelToDataConverter;
	}

	@Required
	public void setPublicationErrorModelToDataConverter(
			final PublicationErrorModelToDataConverter publicationErrorModelToDataConverter)
	{
		this.publicationErrorModelToDataConverter = publicationErrorModelToDataConverter;
	}

	@Required
	public void setCanonicalItemPublicationStatusModelToDataConverter(
			final CanonicalItemPublicationStatusModelToDataConverter canonicalItemPublicationStatusModelToDataConverter)
	{
		this.canonicalItemPublicationStatusModelToDataConverter = canonicalItemPublicationStatusModelToDataConverter;
	}

	@Required
	public void setFilterFactory(final TargetSystemPublicationFilterFactory filterFactory)
	{
		this.filterFactory = filterFactory;
	}

	@Required
	public void setPublishedItemFilterFactory(final PublishedItemFilterFactory publishedItemFilterFactory)
	{
		this.publishedItemFilterFactory = publishedItemFilterFactory;
	}

	/**
	 * The Converters helper is shared by every list and page conversion in this facade, so it must
	 * be set before any of those queries run.
	 */
	@Required
	public void setConverters(final Converters converters)
	{
		this.converters = converters;
	}
}
