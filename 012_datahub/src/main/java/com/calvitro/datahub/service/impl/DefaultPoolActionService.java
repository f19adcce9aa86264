/*
 * Answers queries about pool actions by delegating to several repositories. Composition,
 * publication and publication retry actions are looked up per pool. The list queries that merge
 * several kinds copy the results and sort them newest first by creation time. Paged queries pass
 * page specifications and status filters straight to the repositories, and single lookups by id
 * return whatever the repository finds.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.filter.CompositionActionFilter;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.paging.DataHubPage;
import com.calvitro.datahub.paging.DataHubPageable;
import com.calvitro.datahub.repository.CanonicalItemRepository;
import com.calvitro.datahub.repository.CompositeTargetSystemPublicationRepository;
import com.calvitro.datahub.repository.CompositionActionRepository;
import com.calvitro.datahub.repository.PublicationActionRepository;
import com.calvitro.datahub.repository.PublicationRetryActionRepository;
import com.calvitro.datahub.repository.SubTargetSystemPublicationRepository;
import com.calvitro.datahub.runtime.domain.CompositionAction;
import com.calvitro.datahub.runtime.domain.CompositionActionStatusType;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.runtime.domain.DataHubPoolAction;
import com.calvitro.datahub.runtime.domain.PublicationAction;
import com.calvitro.datahub.runtime.domain.PublicationActionStatusType;
import com.calvitro.datahub.runtime.domain.PublicationRetryAction;
import com.calvitro.datahub.runtime.domain.TargetSystemPublication;
import com.calvitro.datahub.service.PoolActionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Required;

/**
 * Default implementation of {@link PoolActionService} for requesting pool actions information.
 */
public class DefaultPoolActionService implements PoolActionService {
  private CompositionActionRepository compositionActionRepository;
  private PublicationActionRepository publicationActionRepository;
  private PublicationRetryActionRepository publicationRetryActionRepository;
  private CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository;
  private CanonicalItemRepository canonicalItemRepository;
  private SubTargetSystemPublicationRepository subTargetSystemPublicationRepository;

  @Override
  public List<DataHubPoolAction> findDataHubPoolActions(final DataHubPool pool) {
    Preconditions.checkArgument(pool != null, "Pool argument can not be null");
    final List<DataHubPoolAction> all = new LinkedList<>();

    all.addAll(compositionActionRepository.findByPool(pool));
    all.addAll(publicationActionRepository.findByPool(pool));
    all.addAll(publicationRetryActionRepository.findByPool(pool));

    return sort(all);
  }

  @Override
  public List<PublicationAction> findPublicationActions(final DataHubPool pool) {
    Preconditions.checkArgument(pool != null, "Pool argument can not be null");
    // Retry actions are merged with publication actions, and the concatenated stream is collected
    // as PublicationAction, so retries appear in the same result type.
    final List<PublicationAction> publicationActions = publicationActionRepository.findByPool(pool);
    final List<PublicationRetryAction> publicationRetryActions = publicationRetryActionRepository.findByPool(pool);

    return sort(Stream
        .concat(publicationActions.stream(), publicationRetryActions.stream())
        .collect(Collectors.toList()));
  }

  @Override
  public DataHubPage<PublicationAction> findPublicationActions(
      final DataHubPageable pageSpec, final DataHubPool pool) {
    // Filtering and ordering for this paged query are left to the repository, and the pool is
    // passed through without a precondition.
    return this.publicationActionRepository.findAllTypesByPool(pageSpec, pool);
  }

  /**
   * Sorting a copy leaves the caller's list untouched and still works when a repository returns an
   * unmodifiable list.
   */
  private <T extends DataHubPoolAction> List<T> sort(final List<T> actions) {
    final List<T> modifiableCopy = new ArrayList<>(actions);
    Collections.sort(modifiableCopy, new Comparator<DataHubPoolAction>() {
      @Override
      public int compare(final DataHubPoolAction o1, final DataHubPoolAction o2) {
        // Descending order comes from comparing the second action's time to the first's. When
        // either creation time is null the pair counts as equal, so actions without a time are not
        // moved to either end.
        if (o2.getCreationTime() != null && o1.getCreationTime() != null) {
          return o2.getCreationTime().compareTo(o1.getCreationTime());
        } else {
          return 0;
        }
      }
    });
    return modifiableCopy;
  }

  @Override
  public List<CompositionAction> findCompositionActions(final DataHubPool pool) {
    Preconditions.checkArgument(pool != null, "Pool argument can not be null");

    // Returned directly in the repository's order, unlike the merged queries, which are re-sorted.
    return compositionActionRepository.findByPool(pool);
  }

  @Override
  public CompositionAction findCompositionAction(final long compositionActionId) {
    return compositionActionRepository.findOne(compositionActionId);
  }

  @Override
  public DataHubPage<CompositionAction> findCompositionActions(
      final DataHubPageable pageSpec,
      final CompositionActionStatusType... statuses) {
    // The statuses are handed to the filter as given; how an empty or null array is treated is up
    // to CompositionActionFilter.
    final CompositionActionFilter compositionActionFilter = new CompositionActionFilter(
        statuses);
    return compositionActionRepository.findAllOrderedByIdAsc(pageSpec,
        compositionActionFilter);
  }

  @Override
  public PublicationAction findPublicationAction(final long publicationActionId) {
    return publicationActionRepository.findOne(publicationActionId);
  }

  @Override
  public TargetSystemPublication findTargetSystemPublication(
      final long publicationId) {
    // An id is first looked up as a composite publication and then as a sub publication. Null is
    // returned when neither repository finds it.
    TargetSystemPublication publication = compositeTargetSystemPublicationRepository
        .findOne(publicationId);
    if (publication == null) {
      publication = subTargetSystemPublicationRepository.findOne(publicationId);
    }
    return publication;
  }

  @Override
  public DataHubPage<PublicationAction> findPublicationActions(
      final DataHubPageable pageable,
      final PublicationActionStatusType... statuses) {
    // A null or empty status list means no filtering: every PublicationActionStatusType value is
    // passed, so all publication actions are paged in id order.
    final PublicationActionStatusType[] filterStatuses = (statuses != null
        && statuses.length > 0) ? statuses
            : PublicationActionStatusType.values();
    return publicationActionRepository.findByStatusOrderedByIdAsc(pageable,
        filterStatuses);
  }

  @Override
  public DataHubPage<CanonicalItem> findCompositionActionErrors(
      final long compositionActionId, final DataHubPageable pageable) {
    Preconditions.checkArgument(pageable != null, "Page request cannot be null");

    // An unknown action id is treated as an illegal argument rather than returning an empty page.
    // The returned page holds only those canonical items of the action whose composition status is
    // ERROR.
    final CompositionAction action = compositionActionRepository
        .findOne(compositionActionId);
    if (action == null) {
      throw new IllegalArgumentException("Composition action with an id: "
          + compositionActionId + " does not exist");
    }

    return canonicalItemRepository.findByCompositionAction(action, pageable,
        CompositionStatusType.ERROR);
  }

  @Required
  public void setCompositionActionRepository(
      final CompositionActionRepository compositionActionRepository) {
    this.compositionActionRepository = compositionActionRepository;
  }

  @Required
  public void setPublicationActionRepository(
      final PublicationActionRepository publicationActionRepository) {
    this.publicationActionRepository = publicationActionRepository;
  }

  @Required
  public void setCompositeTargetSystemPublicationRepository(
      final CompositeTargetSystemPublicationRepository compositeTargetSystemPublicationRepository) {
    this.compositeTargetSystemPublicationRepository = compositeTargetSystemPublicationRepository;
  }

  @Required
  public void setCanonicalItemRepository(
      final CanonicalItemRepository canonicalItemRepository) {
    this.canonicalItemRepository = canonicalItemRepository;
  }

  @Required
  public void setSubTargetSystemPublicationRepository(
      final SubTargetSystemPublicationRepository subTargetSystemPublicationRepository) {
    this.subTargetSystemPublicationRepository = subTargetSystemPublicationRepository;
  }

  @Required
  public void setPublicationRetryActionRepository(
      final PublicationRetryActionRepository publicationRetryActionRepository) {
    this.publicationRetryActionRepository = publicationRetryActionRepository;
  }
}
