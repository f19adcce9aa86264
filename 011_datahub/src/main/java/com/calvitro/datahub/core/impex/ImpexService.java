package com.calvitro.datahub.core.impex;

import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.PublicationType;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This service provides functionality for generating Impex text for types.
 */
public interface ImpexService
{
	/**
	 * Generate a list of ImpexBlocks to store data for target item.
	 *
	 * NB: there may be additional blocks needed for callbacks since the returned ImpexBlocks may refer to linked types.
	 * @param metadata coupled metadata for data item
	 * @param targetItem - item with export code expression
	 * @param locales - locales for all localizable fields
	 * @param publicationType - publication type
	 * @return impex blocks
	 */
	List<ImpexBlock> generateDynamicHeaderAndDataRow(TargetItemMetadata metadata, TargetItem targetItem,
			Set<Locale> locales, PublicationType publicationType);

	/**
	 * Generate a list of ImpexBlocks to store data for target items which were created or updated during callbacks.
	 *
	 * NB: there may be additional blocks needed for callbacks since the returned ImpexBlocks may refer to linked types.
	 * @param targetSystemMetadata metadata for data items
	 * @param callbackMetas meta data for callbacks
	 * @param publicationType - publication type
	 * @return impex blocks
	 */
	List<ImpexBlock> generateCallbackBlocks(final TargetItemMetadata targetSystemMetadata,
			final ImpexCallbackMeta callbackMetas, Set<Locale> locales, final PublicationType publicationType);

	/**
	 * Generate a list of ImpexBlocks to store data for target items.
	 * @param targetSystemMetadata metadata for data items
	 * @param targetItems data items to be stored in Impex
	 * @param publicationType - publication type
	 * @return impex blocks
	 */
	List<ImpexBlock> generateImpexBlocks(final TargetItemMetadata targetSystemMetadata,
			List<? extends TargetItem> targetItems, Set<Locale> locales, final PublicationType publicationType);

	/**
	 * Generates non-localized block based on metadata and items if not localized (or empty block if no items are in exportCtx), null otherwise.
	 * This method should be used only for items whose metadata and target attribute definitions do not contain expressions!
	 *
	 * @param exportCtx  metadata in export context (contain list of localized and non localized data items
	 * @return           non localized block if items are available
	 */
	ImpexBlock generateNonLocalizedImpexBlock(final ImpexHeader exportCtx, final List<? extends TargetItem> targetItems);

	/**
	 * For given item metadata, target items and locale generates impex block if items contain localized values.
	 *
	 * @param exportCtx  metadata in export context (contain list of localized and non localized data items and other necessary data)
	 * @param locale     concrete locale
	 * @return           localized block object if localized values are presented, null otherwise
	 */
	ImpexBlock generateLocalizedImpexBlock(final ImpexHeader exportCtx, final List<? extends TargetItem> targetItems, final Locale locale);
}
