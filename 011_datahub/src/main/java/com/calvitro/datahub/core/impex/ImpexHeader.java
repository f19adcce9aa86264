package com.calvitro.datahub.core.impex;

import com.google.common.base.Optional;
import com.calvitro.datahub.domain.TargetAttributeDefinition;
import com.calvitro.datahub.domain.TargetItemMetadata;
import com.calvitro.datahub.model.DataItemAttribute;
import com.calvitro.datahub.model.TargetItem;
import com.calvitro.datahub.runtime.domain.PublicationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Represents impex header string for an impex header.
 */
public class ImpexHeader
{
	/** Token used to denote localization by language. */
	public static final String LANGUAGE_TOKEN = "--LANG--";

	/**
	 * Fields are all set once in the constructors and never change. The header strings are built
	 * eagerly, so later changes to the parameters are not reflected.
	 */
	private final String nonLocalizableHeaderString;
	private final String localizableHeaderString;
	private final HeaderParameters headerParameters;
	private final Locale locale;
	private final List<String> headerAttributeNames;
	private final PublicationType publicationType;


	/**
	 * Public constructor that does not support localization.
	 * @param metadata Metadata
	 * @param publicationType publication type
	 */
	public ImpexHeader(final TargetItemMetadata metadata, final PublicationType publicationType)
	{
		// Resolves to the item-based constructor with a null item and null locale. All metadata
		// attribute definitions are used, and the header is not localized.
		this(metadata, null, publicationType);
	}

	/**
	 * Public constructor that does support localization.
	 * @param metadata Metadata
	 * @param params Parameters
	 * @param loc Locale of header
	 * @param publicationType publication type
	 */
	public ImpexHeader(final TargetItemMetadata metadata, final Collection<TargetAttributeDefinition> params, final Locale loc,
			final PublicationType publicationType)
	{
		// No target item is passed, so metadata or attributes flagged as export code expressions
		// would fail the assertions in obtainExportCode and obtainAttributes.
		this(metadata, params, loc, null, publicationType);
	}

	/**
	 * Public constructor that does not support localization. Processes attributes with export code expression.
	 * @param metadata    metadata
	 * @param item target item for export or dynamic header, will be used for export code expression resolution
	 * @param publicationType publication type
	 */
	public ImpexHeader(final TargetItemMetadata metadata, final TargetItem item, final PublicationType publicationType)
	{
		this(metadata, item, null, publicationType);
	}

	/**
	 * Public constructor that does support localization.  Processes attributes with export code expression.
	 * @param metadata    metadata
	 * @param item target item for export, will be used for export code expression resolution
	 * @param loc Locale of header
	 * @param publicationType publication type
	 */
	public ImpexHeader(final TargetItemMetadata metadata, final TargetItem item, final Locale loc,
			final PublicationType publicationType)
	{
		this(metadata, metadata.getTargetAttributeDefinitions(), loc, item, publicationType);
	}

	/**
	 * Generic constructor called by the metadata-based constructors.
	 * @param metadata Metadata
	 * @param params Parameters
	 * @param loc Locale of header
	 * @param item   target item for export or dynamic header, will be used for export code expression resolution
	 * @param publicationType publication type
	 */
	private ImpexHeader(final TargetItemMetadata metadata, final Collection<TargetAttributeDefinition> params,
			final Locale loc, final TargetItem item, final PublicationType publicationType)
	{
		// Field assignment order matters. publicationType, headerParameters and locale must be set
		// before the header strings are built, because obtainClause, getTargetItemMetadata and
		// isLocalized read them.
		assert metadata != null : "Should not be called, if metadata were not found";
		this.publicationType = publicationType;
		headerParameters = HeaderParameters.forType(metadata, params);
		locale = loc;

		// creation of final fields
		final Optional<TargetItem> optItem = Optional.fromNullable(item);
		// Both blocks are built with the same clause and export code. Only the attribute list
		// differs. An empty block yields "".
		nonLocalizableHeaderString = createHeaderString(headerParameters.getNonLocalizableBlockAttributes(), optItem);
		localizableHeaderString = createHeaderString(headerParameters.getLocalizableBlockAttributes(), optItem);
		// Must run after locale is assigned, since the chosen block depends on isLocalized().
		headerAttributeNames = extractAttributeNames(headerParameters);
	}

	/**
	 * Constructor that takes a HeaderParameters object rather than metadata.
	 * No localization used.
	 * @param parameters HeaderParameters to use in header creation.
	 * @param publicationType publication type
	 */
	public ImpexHeader(final HeaderParameters parameters, final PublicationType publicationType)
	{
		this(parameters, null, null, publicationType);
	}

	/**
	 * Constructor that takes a HeaderParameters object rather than metadata.
	 * Supports locale, but does not process attributes with export code expressions.
	 * @param parameters HeaderParameters to use in header creation.
	 * @param loc Locale
	 * @param publicationType publication type
	 */
	public ImpexHeader(final HeaderParameters parameters, final Locale loc, final PublicationType publicationType)
	{
		this(parameters, null, loc, publicationType);
	}


	/**
	 * Constructor that takes a HeaderParameters object rather than metadata.
	 * Supports locale, and processes attributes with export code expressions (for export).
	 * @param parameters HeaderParameters to use in header creation.
	 * @param item target item for export, will be used for export code expression resolution
	 * @param loc Locale
	 * @param publicationType publication type
	 */
	public ImpexHeader(final HeaderParameters parameters, final TargetItem item, final Locale loc, final PublicationType publicationType)
	{
		// Same ordering rule as the metadata-based constructor: the three fields below must
		// precede the header string creation.
		assert parameters != null : "Should not be called with null parameters";
		this.publicationType = publicationType;
		headerParameters = parameters;
		locale = loc;

		// creation of final fields
		final Optional<TargetItem> optItem = Optional.fromNullable(item);
		nonLocalizableHeaderString = createHeaderString(headerParameters.getNonLocalizableBlockAttributes(), optItem);
		localizableHeaderString = createHeaderString(headerParameters.getLocalizableBlockAttributes(), optItem);
		headerAttributeNames = extractAttributeNames(headerParameters);
	}

	private List<String> extractAttributeNames(final HeaderParameters params)
	{
		// A localized header lists the localizable block's names, otherwise the non-localizable
		// block's, in block order.
		final List<Pair<TargetAttributeDefinition, Optional<DataItemAttribute>>> attributes =
				isLocalized() ? params.getLocalizableBlockAttributes() : params.getNonLocalizableBlockAttributes();
		final List<String> names = new ArrayList<>(attributes.size());
		for (final Pair<TargetAttributeDefinition, Optional<DataItemAttribute>> pair : attributes)
		{
			names.add(pair.getLeft().getAttributeName());
		}
		return names;
	}

	private String createHeaderString(final List<Pair<TargetAttributeDefinition, Optional<DataItemAttribute>>> attributes,
			final Optional<TargetItem> item)
	{
		assert attributes != null;

		// For export code Product and attributes code and name, the result is "INSERT_UPDATE
		// Product;;code;name[lang=en]". The doubled separator leaves an empty first column.
		return CollectionUtils.isEmpty(attributes) ? "" : obtainClause() + obtainExportCode(item) + obtainAttributes(attributes, item);
	}

	private String obtainClause()
	{
		// DELETE publications always produce REMOVE, whatever the metadata's updatable flag.
		return publicationType.equals(PublicationType.DELETE) ? obtainRemoveClause() : obtainInsertClause();
	}

	private String obtainInsertClause()
	{
		// Updatable metadata gets INSERT_UPDATE, everything else plain INSERT.
		return getTargetItemMetadata().getIsUpdatable() ? "INSERT_UPDATE " : "INSERT ";
	}

	private String obtainRemoveClause()
	{
		return "REMOVE ";
	}


	private String obtainExportCode(final Optional<TargetItem> item)
	{
		// With assertions disabled, an absent item makes item.get() throw IllegalStateException
		// rather than failing the assertion.
		if (getTargetItemMetadata().getIsExportCodeExpression())
		{
			assert item.isPresent();
			return item.get().getExportCode();
		}

		// Falls back to the item type when no explicit export code is configured.
		return getTargetItemMetadata().getExportCode() != null ? getTargetItemMetadata().getExportCode()
				: getTargetItemMetadata().getItemType();
	}

	private String obtainAttributes(final List<Pair<TargetAttributeDefinition, Optional<DataItemAttribute>>> attributes,
			final Optional<TargetItem> item)
	{
		// Starts with one separator so the first attribute follows an empty leading column. Each
		// attribute then adds its own separator.
		final StringBuilder attributesString = new StringBuilder(";"); //provide leading separator for PK

		for (final Pair<TargetAttributeDefinition, Optional<DataItemAttribute>> pair : attributes)
		{
			attributesString.append(";");
			final String attrExpCode = pair.getLeft().getExportCode();
			if (pair.getLeft().isExportCodeExpression())
			{
				assert item.isPresent();
				final Optional<String> optional = item.get().getExportCodeAttributeByName(pair.getLeft().getAttributeName());
				// An expression attribute without a resolved code still contributes a column, with
				// an empty name.
				attributesString.append(optional.or(""));
			}
			else
			{
				attributesString
						.append(attrExpCode != null ? attrExpCode : pair.getLeft().getAttributeName());
			}
			// Only attributes with a present, localizable data item attribute get a language
			// modifier.
			if (pair.getRight().isPresent() && pair.getRight().get().isLocalizable())
			{
				// Localized headers embed the locale's language. Unlocalized ones carry
				// LANGUAGE_TOKEN for later substitution via replaceLocalizedHeaderString.
				final String lang = isLocalized() ? locale.getLanguage() : LANGUAGE_TOKEN;
				attributesString.append("[lang=").append(lang).append("]");
			}
		}
		return attributesString.toString();
	}

	/**
	 * Retrieve the target item metadata which backs the header.
	 * @return metadata
	 */
	public TargetItemMetadata getTargetItemMetadata()
	{
		return headerParameters.getItemMetadata();
	}

	/**
	 * The non-localizable string.
	 * @return header string
	 */
	public String getNonLocalizableHeaderString()
	{
		return nonLocalizableHeaderString;
	}

	/**
	 * The localizable string (note that this string may still not be localized if there are no localizable attributes).
	 * @return header string
	 */
	public String getLocalizableHeaderString()
	{
		return localizableHeaderString;
	}

	/**
	 * Provide a copy of the localizable header string with a specific language code substituted.
	 * @param languageVal the language token
	 * @return header string
	 */
	public String replaceLocalizedHeaderString(final String languageVal)
	{
		// The token has no regex metacharacters, so it matches literally. languageVal is a
		// replacement string, in which '$' and '\' have special meaning.
		return localizableHeaderString.replaceAll(LANGUAGE_TOKEN, languageVal);
	}

	/**
	 * Retrieve the HeaderParameters which back this header.
	 * @return header parameters
	 */
	public HeaderParameters getHeaderParameters()
	{
		return headerParameters;
	}

	/**
	 * Get the locale for this header, if the returned header is localized.
	 * @return locale
	 */
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * Is this header localized.
	 * @return true if header is localized, otherwise false.
	 */
	public boolean isLocalized()
	{
		return locale != null;
	}

	/**
	 * Return the list of full attribute names which will be included in this header.  For a localized header the list
	 * contains the localizable block attributes, otherwise the non-localizable block attributes.
	 * @return list of full attribute names
	 */
	public List<String> getAttributeNames()
	{
		return headerAttributeNames;
	}

	/**
	 * Get the publication type of this header.
	 *
	 * @return publication type
	 */
	public PublicationType getPublicationType()
	{
		return publicationType;
	}

}
