/*
 * Runs the publication lifecycle for a pool: it creates a pending publication action with one
 * composite publication per known target system, marks composites and their sub publications in
 * progress, hands each sub publication to the adapter registered for its target system type, and
 * closes the action once the combined status of its publications is final. Lookups of
 * publications, target items, item statuses and errors go straight to the repositories. publish
 * and markTargetSystemPublicationInProgress open their own transactions through the injected
 * transaction manager, so the adapter call in publish runs after that transaction has ended.
 * Completing an action publishes a PublicationCompletedEvent, and starting the first sub
 * publication of a composite publishes a TargetSystemPublicationStartedEvent.
 */
package com.calvitro.datahub.service.publication.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.adapter.AdapterService;
import com.calvitro.datahub.adapter.AdapterServiceRegistry;
import com.calvitro.datahub.api.event.PublicationCompletedEvent;
import com.calvitro.datahub.api.event.TargetSystemPublicationStartedEvent;
import com.calvitro.datahub.api.publication.PublicationException;
import com.calvitro.datahub.domain.TargetSystem;
import com.calvitro.datahub.filter.PublishedItemFilter;
import com.calvitro.datahub.filter.TargetSystemPublicationFilter;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.CanonicalItemPublicationStatusRepository;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.CompositeTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.DataHubPublicationErrorRepository;
import com.calvitro.datahub.repository.PublicationActionRepository;
import com.calvitro.datahub.repository.SubTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.TargetItemRepository;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatus;
import com.calvitro.datahub.runtime.domain.CanonicalItemPublicationStatusType;
import com.calvitro.datahub.runtime.domain.CompositeTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPublicationError;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.SubTargetSystemPublication;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.EventPublicationService;
import com.calvitro.datahub.service.TargetSystemService;
import com.calvitro.datahub.service.publication.DataHubPublicationService;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.cache.annotation.CacheRemoveAll;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@SuppressWarnings("fb-contrib:BL_EXCEPTIONAL_BLOCK")
public class DefaultDataHubPublicationService implements DataHubPublicationService
{
	private static final Logger logger = LoggerFactory.getLogger(DefaultDataHubPublicationService.class);

	private CanonicalItemRepository canonicalItemRepository;
	private PublicationActionRepository publicationActionRepository;
	private CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository;
	private AdapterServiceRegistry adapterServiceRegistry;
	private TargetItemRepository targetItemRepository;
	private EventPublicationService eventPublicationService;
	private DataHubPublicationErrorRepository publicationErrorRepository;
	private CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository;
	private SubTargetSystemPublicationRepository subTargetSystemPublicationRepository;
	private TargetSystemService targetSystemService;
	/**
	 * Used only to build the TransactionTemplates in publish and
	 * markTargetSystemPublicationInProgress; the other methods rely on whatever transaction
	 * surrounds the call.
	 */
	private PlatformTransactionManager transactionManager;

	/**
	 * Propagation.NEVER makes Spring reject a call made inside an active transaction, so the
	 * template below always starts a fresh one, and the adapter publish afterwards runs with no
	 * transaction open.
	 */
	@Override
	@Transactional(propagation = Propagation.NEVER)
	public void publish(final TargetSystemPublication targetSystemPublication, final String localServerURL)
			throws PublicationException
	{
		Preconditions.checkArgument(targetSystemPublication != null, "Target System publication must be provided.");
		Preconditions.checkArgument(StringUtils.isNotEmpty(localServerURL), "Local Server URL must be provided or not empty.");

		final TransactionTemplate template = new TransactionTemplate(transactionManager);
        // Only the passed publication's id is used; the publication is reloaded inside the
        // template's transaction, and the reloaded one is what gets published.
        final TargetSystemPublication updatedTargetSystemPublication = template.execute((status) -> {
            final TargetSystemPublication subPublication = subTargetSystemPublicationRepository
                    .findOne(targetSystemPublication.getPublicationId());

            // The size() result is discarded; the call only makes each metadata's attribute
            // definitions get read while the transaction is still open, before the publication is
            // used outside it.
            subPublication.getTargetSystem().getTargetItemMetadata()
                    .forEach((meta) -> meta.getTargetAttributeDefinitions().size());

            return subPublication;
        });

		// Runs after the template has committed, so a PublicationException from the adapter lookup
		// or the adapter leaves the reloaded data untouched.
		startPublication(updatedTargetSystemPublication, localServerURL);
	}

	@SuppressWarnings("squid:HiddenFieldCheck")
	private TargetSystemPublication findTargetSystemPublication(final Long publicationId)
	{
		Preconditions.checkArgument(publicationId != null, "Id of publication must be provided");
		return compositeTargetSystemPublicationRepository.findOne(publicationId);
	}

	@Override
	public List<? extends TargetItem> findItems(final Long publicationId, final String itemType)
	{
		final TargetSystemPublication publication = findTargetSystemPublication(publicationId);
		// A composite publication owns no target items of its own, so its items are looked up
		// across all of its sub publications; any other publication is queried directly.
		return publication instanceof CompositeTargetSystemPublication
				? targetItemRepository.findByPublication(itemType,
				((CompositeTargetSystemPublication) publication).getSubTargetSystemPublications())
				: targetItemRepository.findByPublication(itemType, publication);
	}

	@Override
	public DataHubPage<TargetSystemPublication> findAll(final DataHubPageable pageable,
			final TargetSystemPublicationFilter filter)
	{
		Preconditions.checkArgument(pageable != null);
		Preconditions.checkArgument(filter != null);
		return compositeTargetSystemPublicationRepository.findAll(pageable, filter);
	}

	/**
	 * The action is saved first so that the composite publications created below can refer to it.
	 * Names with no matching target system are skipped, so an empty or all-unknown name collection
	 * gives a saved action with no publications.
	 */
	@Override
	public PublicationAction initiatePublicationAction(final DataHubPool pool, final Collection<String> targetSystemNames)
	{

		final PublicationAction action = publicationActionRepository.createNew();
		action.setStatus(PublicationActionStatusType.PENDING);
		action.setPool(pool);
		final PublicationAction persisted = publicationActionRepository.save(action);

		targetSystemNames.stream() //
				.map(targetSystemService::findTargetSystem) //
				.filter(Objects::nonNull) //
				.map((sys) -> toTargetSystemPublication(action, sys)) //
				.forEach((sys) -> persisted.addTargetSystemPublication(sys));

		return persisted;
	}

	/**
	 * Creates and saves one PENDING composite publication linked to the action and the target
	 * system; the caller attaches the result to the persisted action.
	 */
	private TargetSystemPublication toTargetSystemPublication(final PublicationAction action, final TargetSystem sys)
	{
		final CompositeTargetSystemPublication pub = compositeTargetSystemPublicationRepository.createNew();
		pub.setStatus(PublicationActionStatusType.PENDING);
		pub.setPublicationAction(action);
		pub.setTargetSystem(sys);
		return compositeTargetSystemPublicationRepository.save(pub);
	}

	@Override
	public PublicationAction updatedPublicationAction(final PublicationAction publicationAction)
	{
		Preconditions.checkArgument(publicationAction != null, "publicationAction parameter should not be null");

		return publicationActionRepository.save(publicationAction);
	}

	/**
	 * The composite's status and start time are set before the transaction opens, then
	 * updateCompositeTargetSystemPublication marks every sub publication and saves the subs and
	 * the composite together in one new transaction.
	 */
	@Override
	public CompositeTargetSystemPublication markTargetSystemPublicationInProgress(
			final CompositeTargetSystemPublication compositeTargetSystemPublication)
	{
		Preconditions.checkArgument(compositeTargetSystemPublication != null,
				"Composite TargetSystemPublication should not be null");
		setInProgress(compositeTargetSystemPublication);

		final TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);

		// The returned object is what the composite repository's save gave back, not necessarily
		// the instance that was passed in.
		return transactionTemplate.execute(transaction -> updateCompositeTargetSystemPublication(compositeTargetSystemPublication));
	}

	@Override
	@CacheRemoveAll(cacheName = "spelResolveCache")
	public PublicationAction completePublicationAction(final long actionId)
	{
		final PublicationAction publication = publicationActionRepository.findOne(actionId);

		// The assert is checked only when the JVM runs with assertions enabled.
		assert (publication != null) : "Should have failed long before completion, if publication action does not exist";

		return completePublicationAction(publication);
	}

	@Override
	@CacheRemoveAll(cacheName = "spelResolveCache")
	public PublicationAction completePublicationAction(final PublicationAction publication)
	{
		// An action is finalized only when the overall status is neither PENDING nor IN_PROGRESS.
		// While any publication leaves the overall status at one of those two, nothing is saved,
		// no event is sent, and the action comes back unchanged.
		final PublicationActionStatusType newStatus = determineWorstTargetSystemPublicationStatus(publication);
		if (!(newStatus == PublicationActionStatusType.PENDING || newStatus == PublicationActionStatusType.IN_PROGRESS))
		{
			logger.debug("setting publication status to " + newStatus.getCode());
			publication.setStatus(newStatus);
			publication.setEndTime(new Date());
			// The change is flushed before the event is published, so listeners reacting to
			// PublicationCompletedEvent can already read the final status and end time.
			publicationActionRepository.saveAndFlush(publication);
			eventPublicationService.publishEvent(new PublicationCompletedEvent(publication.getPool().getPoolId(),
					publication.getActionId()));
		}
		return publication;
	}

	/**
	 * Collects the status of every publication attached to the action and leaves the rule for
	 * combining them to calculateOverallStatus. An action with no publications passes it an empty
	 * list.
	 */
	private PublicationActionStatusType determineWorstTargetSystemPublicationStatus(final PublicationAction action)
	{
		final Collection<PublicationActionStatusType> subPubStatuses = action.getTargetSystemPublications().stream()
				.map(TargetSystemPublication::getStatus).collect(Collectors.toList());
		return PublicationActionStatusType.calculateOverallStatus(subPubStatuses);
	}

	@Override
	public DataHubPage<CanonicalItemPublicationStatus> findCanonicalItemPublicationStatuses(final long publicationId,
			final DataHubPageable pageable, final String... statuses)
	{
		// Only an explicit null array reaches the unfiltered query. Calling with no status
		// arguments passes an empty array, which takes the filtered branch with zero status types.
		if (statuses == null)
		{
			return canonicalItemPublicationStatusRepository.findCanonicalItemPublicationStatuses(publicationId, pageable);
		}
		else
		{

			final CanonicalItemPublicationStatusType[] statusTypes = new CanonicalItemPublicationStatusType[statuses.length];
			// Each string is converted with valueOf into the array at the same index, so the
			// filter keeps the caller's order.
			for (int i = 0; i < statuses.length; i++)
			{
				statusTypes[i] = CanonicalItemPublicationStatusType.valueOf(statuses[i]);
			}
			return canonicalItemPublicationStatusRepository.findCanonicalItemPublicationStatuses(publicationId, pageable,
					statusTypes);
		}
	}

	@Override
	public DataHubPage<CanonicalItemPublicationStatus> findCanonicalItemPublicationStatuses(final long publicationId,
			final DataHubPageable pageable, final PublishedItemFilter queryFilter)
	{
		return canonicalItemPublicationStatusRepository.findCanonicalItemPublicationStatuses(publicationId, pageable,
				queryFilter.getStatuses());
	}

	@Override
	public DataHubPage<DataHubPublicationError> getPublicationErrors(final long publicationId,
			final DataHubPageable pageable)
	{
		return publicationErrorRepository.findPublicationErrors(publicationId, pageable);
	}

	@Override
	public void clearAutoPublishData(final DataHubPool pool)
	{
		canonicalItemRepository.clearAutoPublishData(pool.getPoolId());
	}

	/**
	 * The publication must be a SubTargetSystemPublication, because the cast reaches its
	 * composite. The adapter is resolved from the composite's target system before any event is
	 * sent, so a missing adapter throws without announcing a start.
	 */
	private void startPublication(final TargetSystemPublication targetSystemPublication, final String serverURL)
			throws PublicationException
	{
		final CompositeTargetSystemPublication compositePub = ((SubTargetSystemPublication) targetSystemPublication)
				.getCompositeTargetSystemPublication();
		final AdapterService adapterService = getAdapterService(compositePub.getTargetSystem());
		final List<SubTargetSystemPublication> subPublications = compositePub.getSubTargetSystemPublications();
		// publish is called once per sub publication, but only the sub publication at index 0 of
		// its composite's list fires the started event, so each composite announces itself once. A
		// sub publication not found in the list gets index -1 and fires no event.
		if (subPublications.indexOf(targetSystemPublication) == 0)
		{
			eventPublicationService.publishEvent(new TargetSystemPublicationStartedEvent(compositePub.getPublicationAction()
					.getPool().getPoolId(), compositePub.getPublicationId()));
		}
		adapterService.publish(targetSystemPublication, serverURL);
	}

	/**
	 * Subs are saved before the composite; the save result of the composite repository is returned
	 * to markTargetSystemPublicationInProgress.
	 */
	protected CompositeTargetSystemPublication updateCompositeTargetSystemPublication(
			final CompositeTargetSystemPublication compositeTargetSystemPublication)
	{
		compositeTargetSystemPublication.getSubTargetSystemPublications().stream()
				.forEach(subPub -> setInProgress(subPub));

		subTargetSystemPublicationRepository.save(compositeTargetSystemPublication.getSubTargetSystemPublications());
		return compositeTargetSystemPublicationRepository.save(compositeTargetSystemPublication);
	}

	/**
	 * Each call stamps a new Date, so the composite and its sub publications, marked in separate
	 * calls, can carry slightly different start times.
	 */
	private void setInProgress(final TargetSystemPublication subPub)
	{
		subPub.setStatus(PublicationActionStatusType.IN_PROGRESS);
		subPub.setStartTime(new Date());
	}

	/**
	 * The adapter is chosen by the target system's type, not its name; the name appears only in
	 * the exception message when no adapter is registered for that type.
	 */
	private AdapterService getAdapterService(final TargetSystem targetSystem) throws PublicationException
	{
		final AdapterService adapterService = adapterServiceRegistry.findAdapterService(targetSystem.getTargetSystemType());
		if (adapterService == null)
		{
			throw new PublicationException("Adapter not found for " + targetSystem.getTargetSystemName());
		}
		return adapterService;
	}

	@Required
	public void setPublicationActionRepository(final PublicationActionRepository publicationEventRepository)
	{
		this.publicationActionRepository = publicationEventRepository;
	}

	@Required
	public void setAdapterServiceRegistry(final AdapterServiceRegistry adapterServiceRegistry)
	{
		this.adapterServiceRegistry = adapterServiceRegistry;
	}

	@Required
	public void setCompositeTargetSystemPublicationRepository(
			final CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository)
	{
		this.compositeTargetSystemPublicationRepository = compositeTargetSystemPublicationRepository;
	}

	@Required
	public void setTargetItemRepository(final TargetItemRepository targetItemRepository)
	{
		this.targetItemRepository = targetItemRepository;
	}

	@Required
	public void setEventPublicationService(final EventPublicationService eventPublicationService)
	{
		this.eventPublicationService = eventPublicationService;
	}

	@Required
	public void setPublicationErrorRepository(final DataHubPublicationErrorRepository publicationErrorRepository)
	{
		this.publicationErrorRepository = publicationErrorRepository;
	}

	@Required
	public void setSubTargetSystemPublicationRepository(
			final SubTargetSystemPublicationRepository subTargetSystemPublicationRepository)
	{
		this.subTargetSystemPublicationRepository = subTargetSystemPublicationRepository;
	}

	@Required
	public void setCanonicalItemPublicationStatusRepository(
			final CanonicalItemPublicationStatusRepository canonicalItemPublicationStatusRepository)
	{
		this.canonicalItemPublicationStatusRepository = canonicalItemPublicationStatusRepository;
	}

	@Required
	public void setTargetSystemService(final TargetSystemService targetSystemService)
	{
		this.targetSystemService = targetSystemService;
	}

	@Required
	public void setTransactionManager(final PlatformTransactionManager transactionManager)
	{
		this.transactionManager = transactionManager;
	}

	@Required
	public void setCanonicalItemRepository(final CanonicalItemRepository canonicalItemRepository)
	{
		this.canonicalItemRepository = canonicalItemRepository;
	}
}
