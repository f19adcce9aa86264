/*
 * Builds one canonical item from a composition group. runChain takes the item type from the
 * group's first attribute definition, instantiates an empty item and marks it SUCCESS or DELETED.
 * It then lets every applicable registry handler fill each attribute and asks the key generator
 * for the integration key. Failures in these two steps are caught and recorded on the item as
 * ERROR instead of being thrown. Finally the action is attached, the group's raw items are marked
 * PROCESSED, and a managed delegate holding them is set. An empty group yields an empty Optional.
 */
package com.calvitro.datahub.composition.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.calvitro.datahub.composition.CompositionRuleHandlerRegistry;
import com.calvitro.datahub.composition.CompositionRunnerStrategy;
import com.calvitro.datahub.composition.key.IntegrationKeyGenerator;
import com.calvitro.datahub.composition.key.KeyGenerationException;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.CompositionStatusType;
import com.calvitro.datahub.domain.RawItemStatusType;
import com.calvitro.datahub.domain.jpa.entities.ManagedCanonicalItemEntity;
import com.calvitro.datahub.model.CanonicalItem;
import com.calvitro.datahub.model.CanonicalItemCompositionStatusDetail;
import com.calvitro.datahub.model.CompositionGroup;
import com.calvitro.datahub.model.ManagedCanonicalItemDelegate;
import com.calvitro.datahub.model.RawItem;
import com.calvitro.datahub.repository.converter.RawItemConverter;
import com.calvitro.datahub.runtime.domain.CompositionAction;

import java.util.HashSet;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

/**
 * Chain of responsibility implementation of running the CompositionRuleHandlers.
 * Composes CanonicalItem with a CompositionGroup,
 * running the CompositionRuleHandlers and providing integration key.
 */
public class CompositionChainRunnerStrategy implements CompositionRunnerStrategy
{
	private static final Logger logger = LoggerFactory.getLogger(CompositionChainRunnerStrategy.class.getName());
	/**
	 * Supplies the rule handlers; their iteration order decides which handler writes an attribute
	 * first.
	 */
	private CompositionRuleHandlerRegistry compositionRuleHandlerRegistry;
	private IntegrationKeyGenerator integrationKeyGenerator;
	/**
	 * Handed to every managed delegate created for a composed item.
	 */
	private RawItemConverter rawItemModelToDataConverter;

	/**
	 * Runs the chain of responsibility for every CompositionGroup.
	 *
	 * @param compositionGroup - Composition group
	 * @param action - A composition action.
	 * @return Optional CanonicalItem fulfilled with corresponding CompositionGroup.
	 */
	@Override
	public Optional<CanonicalItem> runChain(final CompositionGroup<? extends RawItem> compositionGroup,
											final Optional<CompositionAction> action)
	{
		Preconditions.checkArgument(compositionGroup != null, "Argument compositionGroup should not be null.");
		final String type = toItemMetadata(compositionGroup).getItemType();
		// A group without raw items produces no item; nothing is marked processed and an empty
		// Optional is returned.
		CanonicalItem canonicalItem = compositionGroup.getItems().isEmpty() ? null : createEmptyCanonicalItem(type);

		if (canonicalItem != null)
		{
			canonicalItem.setDataPool(compositionGroup.getPool());
			// The status is set before composition so a handler, such as the localized one, can
			// still downgrade it to ERROR without being overwritten.
			canonicalItem.setStatus(determineCompositionStatus(compositionGroup));
			try
			{
				canonicalItem = populateItemAttributes(canonicalItem, compositionGroup);
				// The key is generated from the fully populated item, so this call must follow
				// populateItemAttributes.
				canonicalItem.setIntegrationKey(generateIntegrationKeyValue(type, canonicalItem));
			}
			catch (final KeyGenerationException kge)
			{
				// A key failure keeps the composed attributes but flags the item with
				// INVALID_PRIMARY_KEY and an empty integration key.
				canonicalItem.setStatus(CompositionStatusType.ERROR);
				canonicalItem.setCompositionStatusDetail(CanonicalItemCompositionStatusDetail.INVALID_PRIMARY_KEY.toString());
				logger.debug("Integration Key generation for canonical item {} failed.", canonicalItem);
				canonicalItem.setIntegrationKey("");
			}
			catch (final Exception exception)
			{
				// Any other failure leaves the item with the attributes set before the exception
				// and an ERROR status with no status detail; no integration key is set on this
				// path.
				canonicalItem.setStatus(CompositionStatusType.ERROR);
				logger.debug("One of the composition handlers has {} failed.", canonicalItem);
			}
			// Runs on success and on both error paths, so raw items are marked PROCESSED even when
			// the item ends in ERROR.
			canonicalItem.setCompositionAction(action.orElse(null));
			setRawItemStatusesAsProcessed(compositionGroup);
			canonicalItem.setCanonicalItemDelegate(createManagedCanonicalItemDelegate(compositionGroup));
		}

		return Optional.ofNullable(canonicalItem);
	}

	private void setRawItemStatusesAsProcessed(final CompositionGroup<? extends RawItem> compositionGroup)
	{
		// Changes the raw item objects held by the group, the same objects that are later placed
		// in the delegate.
		compositionGroup.getItems().stream().forEach(item -> item.setStatus(RawItemStatusType.PROCESSED));
	}

	private ManagedCanonicalItemDelegate createManagedCanonicalItemDelegate(
			final CompositionGroup<? extends RawItem> compositionGroup)
	{
		final ManagedCanonicalItemEntity managedCanonicalItem = new ManagedCanonicalItemEntity();
		final ManagedCanonicalItemDelegate canonicalItemDelegate = new ManagedCanonicalItemDelegate(managedCanonicalItem,
				rawItemModelToDataConverter);
		// The HashSet copies the group's references, so later changes to the group's list do not
		// alter the delegate's set.
		canonicalItemDelegate.setRawItems(new HashSet<>(compositionGroup.getItems()));
		return canonicalItemDelegate;
	}

	private CompositionStatusType determineCompositionStatus(final CompositionGroup<? extends RawItem> compositionGroup)
	{
		// A delete group yields DELETED and any other group SUCCESS; either may still become ERROR
		// later in runChain.
		return compositionGroup.isDeleteGroup() ? CompositionStatusType.DELETED : CompositionStatusType.SUCCESS;
	}

	private CanonicalItemMetadata toItemMetadata(final CompositionGroup group)
	{
		final ImmutableList<CanonicalAttributeDefinition> attributes = group.getAttributes();
		assert attributes != null : "CanonicalGroup.getAttributes() never returns null";

		if (attributes.isEmpty())
		{
			return null;
		}

		final CanonicalAttributeDefinition def = attributes.iterator().next();
		return def.getCanonicalAttributeModelDefinition().getCanonicalItemMetadata();
	}

	private CanonicalItem createEmptyCanonicalItem(final String type)
	{
		return CanonicalItem.instantiate(type);
	}

	private String generateIntegrationKeyValue(final String typeCode, final CanonicalItem canonicalItem)
	{
		return integrationKeyGenerator.calculateIntegrationKey(typeCode, canonicalItem);
	}

	private CanonicalItem populateItemAttributes(final CanonicalItem item, final CompositionGroup<? extends RawItem> group)
	{
		// Attributes are handled one after another in the group's list order, all on the same item
		// instance.
		for (final CanonicalAttributeDefinition attributeDescription : group.getAttributes())
		{
			applyCompositionRuleHandlers(item, group, attributeDescription);
		}

		return item;
	}

	private CanonicalItem applyCompositionRuleHandlers(final CanonicalItem composedItem,
													   final CompositionGroup<? extends RawItem> compositionGroup, final CanonicalAttributeDefinition attributeDescription)
	{
		// Every applicable handler runs, not just the first, and forEachOrdered keeps registry
		// order, which matters because the basic handler skips attributes an earlier handler
		// already set.
		compositionRuleHandlerRegistry.getRuleHandlers().stream().filter(handler -> handler.isApplicable(attributeDescription))
				.forEachOrdered(handler -> handler.compose(attributeDescription, compositionGroup, composedItem));

		return composedItem;
	}

	/**
	 * @param compositionRuleHandlerRegistry - CompositionRuleHandlerRegistry to be set
	 */
	@Required
	public void setCompositionRuleHandlerRegistry(final CompositionRuleHandlerRegistry compositionRuleHandlerRegistry)
	{
		this.compositionRuleHandlerRegistry = compositionRuleHandlerRegistry;
	}

	/**
	 * @param rawItemModelToDataConverter - RawItemConverter to be set
	 */
	@Required
	public void setRawItemModelToDataConverter(final RawItemConverter rawItemModelToDataConverter)
	{
		this.rawItemModelToDataConverter = rawItemModelToDataConverter;
	}

	/**
	 * @param integrationKeyGenerator - IntegrationKeyGenerator to be set
	 */
	@Required
	public void setIntegrationKeyGenerator(final IntegrationKeyGenerator integrationKeyGenerator)
	{
		this.integrationKeyGenerator = integrationKeyGenerator;
	}

}
