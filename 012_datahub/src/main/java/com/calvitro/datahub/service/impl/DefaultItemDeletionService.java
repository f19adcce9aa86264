/*
 * Deletes, from one pool, the canonical items that a single set of raw attributes would compose
 * into. deleteItems validates the fields and converts them into a raw item, then runs composition
 * on that item to get canonical items. It deletes the successfully composed ones by integration
 * key inside one programmatic transaction and clears their publication retries. Validation and
 * composition run outside any transaction; only the deletes and the retry removal run inside the
 * template's transaction, so a runtime exception there rolls that transaction back.
 */
package com.calvitro.datahub.service.impl;

import com.google.common.base.Preconditions;
import com.calvitro.datahub.composition.CompositionException;
import com.calvitro.datahub.conversion.item.RawFragmentToRawItemConverter;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.dto.integration.RawFragmentData;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.runtime.domain.DataHubPool;
import com.calvitro.datahub.service.CanonicalItemService;
import com.calvitro.datahub.service.ItemDeletionService;
import com.calvitro.datahub.service.composition.CompositionPage;
import com.calvitro.datahub.service.composition.DataHubCompositionService;
import com.calvitro.datahub.service.publication.PublicationRetryService;
import com.calvitro.datahub.validation.ValidationException;
import com.calvitro.datahub.validation.item.RawFragmentValidator;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Default implementation of {@link ItemDeletionService} that directly deletes
 * selected canonical items within a single transaction.
 */
public class DefaultItemDeletionService implements ItemDeletionService {

  private DataHubCompositionService compositionService;
  private RawFragmentValidator fragmentValidator;
  private RawFragmentToRawItemConverter fragmentConverter;
  private CanonicalItemService canonicalItemService;
  private PlatformTransactionManager transactionManager;
  private PublicationRetryService publicationRetryService;

  /**
   * Propagation.NEVER makes the call fail if a transaction is already active, so the template
   * below opens its own transaction rather than joining a caller's.
   */
  @Transactional(propagation = Propagation.NEVER)
  @Override
  public int deleteItems(final String rawItemType,
      final Map<String, String> rawFields, final DataHubPool targetPool) {
    Preconditions.checkArgument(StringUtils.isNotBlank(rawItemType), "Raw item type must be provided");
    Preconditions.checkArgument(MapUtils.isNotEmpty(rawFields), "Raw attributes must be provided");
    Preconditions.checkArgument(targetPool != null, "Target pool cannot be null");

    final TransactionTemplate template = new TransactionTemplate(
        this.transactionManager);
    final RawItem rawItem = createRawItem(rawItemType, rawFields);
    final List<? extends CanonicalItem> canonicalItems = createCanonicalItems(rawItem);

    // The template boxes the callback's int result and the cast unboxes it; the value is the sum
    // of the deletion counts reported by the canonical item service.
    return (int) template
        .execute((txStatus) -> deleteCanonicalItems(targetPool, canonicalItems));
  }

  /**
   * Any validation failure becomes an IllegalArgumentException, so callers see one exception type
   * for bad input. The converter is reached only after validation passes.
   */
  protected RawItem createRawItem(final @Nonnull String rawItemType,
      final @Nonnull Map<String, String> rawFields) {
    final RawFragmentData rawFragment = new RawFragmentData(rawItemType,
        rawFields);

    try {
      this.fragmentValidator.validate(rawFragment);
      return this.fragmentConverter.convert(rawFragment);
    } catch (final ValidationException ex) {
      throw new IllegalArgumentException(
          rawItemType + " is not a valid RawItem type", ex);
    }
  }

  protected List<? extends CanonicalItem> createCanonicalItems(
      final @Nonnull RawItem rawItem) {
    // The raw item is wrapped in a one-element composition page of its own type, so composition
    // runs on just this item.
    final CompositionPage page = new CompositionPage(rawItem.getType(),
        Arrays.asList(rawItem));

    try {
      return this.compositionService.startComposition(page).getCanonicalItems();
    } catch (final CompositionException ex) {
      throw new IllegalArgumentException(
          "Raw item could not construct a valid canonical item", ex);
    }
  }

  /**
   * Runs inside the transaction opened by deleteItems. Only items whose composition status is
   * SUCCESS are deleted. For example, if composition yields three items, two succeed and each
   * delete reports 1, the method returns 2 and the failed item is left alone.
   */
  protected int deleteCanonicalItems(final @Nonnull DataHubPool targetPool,
      final @Nonnull List<? extends CanonicalItem> canonicalItems) {
    int numberOfDeleted = 0;

    final List<CanonicalItem> canonicalItemsToDelete = canonicalItems.stream()
        .filter(item -> item.getStatus() == CompositionStatusType.SUCCESS)
        .collect(Collectors.toList());

    for (final CanonicalItem composedItem : canonicalItemsToDelete) {
      final String canonicalType = composedItem.getType();

      numberOfDeleted += this.canonicalItemService.deleteByIntegrationKey(
          canonicalType, composedItem.getIntegrationKey(), targetPool);
    }

    // Retries are removed after the deletes and only for the successfully composed items, so the
    // retry entries for the deleted items are cleared in the same transaction.
    this.publicationRetryService
        .removeRetriesForCanonicalItems(canonicalItemsToDelete);

    return numberOfDeleted;
  }

  @Required
  public void setFragmentValidator(
      final RawFragmentValidator fragmentValidator) {
    this.fragmentValidator = fragmentValidator;
  }

  @Required
  public void setFragmentConverter(
      final RawFragmentToRawItemConverter fragmentConverter) {
    this.fragmentConverter = fragmentConverter;
  }

  @Required
  public void setCompositionService(
      final DataHubCompositionService compositionService) {
    this.compositionService = compositionService;
  }

  @Required
  public void setCanonicalItemService(
      final CanonicalItemService canonicalItemService) {
    this.canonicalItemService = canonicalItemService;
  }

  @Required
  public void setTransactionManager(
      final PlatformTransactionManager transactionManager) {
    this.transactionManager = transactionManager;
  }

  @Required
  public void setPublicationRetryService(
      final PublicationRetryService publicationRetryService) {
    this.publicationRetryService = publicationRetryService;
  }
}
