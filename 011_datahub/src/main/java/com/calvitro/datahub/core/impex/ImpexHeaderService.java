package com.calvitro.datahub.core.impex;

import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.PublicationType;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * This service provides functionality for generating impex headers from {@link TargetItemMetadata}s and corresponding {@link TargetItem}s
 */
public interface ImpexHeaderService
{
	/**
	 * Given target item metadata, create the corresponding {@link ImpexHeader}.
	 * This method should be used only with static target item metadata (without export code expressions)
	 *
	 * @param itemMetadata       item metadata
	 * @param publicationType    publication type
	 * @return impex header
	 */
	ImpexHeader generateHeaders(TargetItemMetadata itemMetadata, PublicationType publicationType);

	/**
	 * Generates impex headers from target item metadata and target items with export code expressions.
	 *
	 * @param itemMetadata       item metadata
	 * @param item               target item for export, used for export code expression resolving
	 * @param locales            all possible locales for localizable attributes if there are any
	 * @param publicationType    publication type
	 * @return impex headers
	 */
	Collection<ImpexHeader> generateDynamicHeaders(TargetItemMetadata itemMetadata, TargetItem item, Set<Locale> locales, PublicationType publicationType);

	/**
	 * Create an impex header using the provided target item metadata, target attribute definitions and
	 * localization data.
	 *
	 * @param metadata           base target item metadata
	 * @param attributeDefs      attribute definitions
	 * @param locale             locale if localized, otherwise null
	 * @param publicationType    publication type
	 * @return                   impex header
	 */
	ImpexHeader generateHeader(TargetItemMetadata metadata, List<TargetAttributeDefinition> attributeDefs, final Locale locale, final PublicationType publicationType);
}
