package com.calvitro.datahub.util;

import com.google.common.base.Optional;
import com.calvitro.datahub.domain.CanonicalAttributeDefinition;
import com.calvitro.datahub.domain.CanonicalAttributeModelDefinition;
import com.calvitro.datahub.domain.CanonicalItemMetadata;
import com.calvitro.datahub.domain.RawItemMetadata;

/**
 * A class that maintains the contextual state for {@link MetadataBuilder MetadataBuilder} objects
 * and encapsulates some logic to list certain attributes as 'collection', 'secure', et al.  It does not do anything
 * that normal usage of MetadataBuilders couldn't do, but there are enough quirks to remember in the DSL to warrant
 * some abstraction to reduce the chances for error and just make things easier to remember.
 *
 * <BR><BR>
 * For example, after mapping a basic attribute there are several steps to follow:
 * <OL>
 *     <LI>Define the model definitions</LI>
 *     <LI>Define the RawItemMetadata</LI>
 *     <LI>Map the basic attribute to a transformation</LI>
 * </OL>
 *
 * The same series of steps with a collection attribute are subtly different in that the second and third step are
 * reversed. Additionally, the list of available APIs differs for models, raw item definitions, and transformations, and
 * there are several intermediate steps that are quite tedious to perform if not using a predetermined set of steps
 * such as this class provides.
 *
 * <BR><BR>
 * This class does not use any optional registration logic for any of the created definitions.  Thus, this class
 * really should not be used for production driver code
 */
public class MetadataContext
{
	/**
	 * The four fields below are replaced, not merged, whenever a forRawType or forCanonicalType
	 * call or a define step runs, so they always reflect the latest build.
	 */
	private CanonicalItemMetadata canonicalMetadata;
	private CanonicalItemMetadataBuilder canonicalMetadataBuilder;
	private RawItemMetadata rawMetadata;
	private RawItemMetadataBuilder rawMetadataBuilder;

	/**
	 * Returns the first transformation whose raw item type equals rawType, searched only among
	 * model definitions named attrName. Absent when no definition or transformation matches,
	 * including when attrName is null.
	 */
	public static Optional<CanonicalAttributeDefinition> findDefinition(final CanonicalItemMetadata metadata, final String rawType,
			final String attrName) {
		for (final CanonicalAttributeModelDefinition def : metadata.getCanonicalAttributeDefinitions()) {
			if (def.getAttributeName().equals(attrName)) {
				for (final CanonicalAttributeDefinition transformation : def.getAllCanonicalAttributeTransformationDefinitions()) {
					if (transformation.getRawItemType().equals(rawType)) {
						return Optional.of(transformation);
					}
				}
			}
		}
		return Optional.absent();
	}

	public MetadataContext() {
	 super();
	 // Replaces the shared static services with fresh Mockito mocks, so each new context drops any
	 // stubbing made by earlier contexts or tests.
	 ServiceAwareBuilder.reset();
	}

	/**
	 * Must be called before any define or find method; until then the raw builder is null and
	 * those calls throw NullPointerException.
	 */
	public MetadataContext forRawType (final String type) {
		rawMetadataBuilder = RawItemMetadataBuilder.forType(type);
		rawMetadata = rawMetadataBuilder.build();
		return this;
	}

	/**
	 * Must be called before any canonical define method, for the same reason as forRawType.
	 */
	public MetadataContext forCanonicalType (final String type) {
		canonicalMetadataBuilder= CanonicalItemMetadataBuilder.forType(type);
		canonicalMetadata = canonicalMetadataBuilder.build();
		return this;
	}

	public CanonicalAttributeDefinition defineAndMapCollectionAttribute(final String canAttr, final String rawAttr) {
		return defineAndMapCollectionAttribute(canAttr, rawAttr, rawAttr);
	}

	public CanonicalAttributeDefinition defineAndMapCollectionAttribute(final String canAttr, final String rawAttr,
			final String expr) {
		// Collection attributes define the canonical side first and the raw attribute second;
		// defineAndMapAttribute uses the reverse order.
		return defineCollectionAttributeWithTransformation(canAttr,
				expr).defineRawAttribute(rawAttr).findTransformation(canAttr);
	}

	public CanonicalAttributeDefinition defineAndMapLocalizedAttribute(final String canAttr, final String rawAttr) {
		return defineAndMapLocalizedAttribute(canAttr, rawAttr, rawAttr);
	}

	public CanonicalAttributeDefinition defineAndMapLocalizedAttribute(final String canAttr, final String rawAttr,
			final String expr) {
		return defineLocalizedAttributeWithTransformation(canAttr, expr).defineRawAttribute(rawAttr).findTransformation(canAttr);
	}

	public CanonicalAttributeDefinition defineAndMapAttribute(final String canAttr, final String rawAttr) {
		return defineAndMapAttribute(canAttr, rawAttr, rawAttr);
	}

	public CanonicalAttributeDefinition defineAndMapAttribute(final String canAttr, final String rawAttr, final String expr) {
		// Basic attributes define the raw attribute before the canonical model and transformation.
		return defineRawAttribute(rawAttr).defineBasicAttributeWithTransformation(canAttr, expr).findTransformation(canAttr);
	}

	public MetadataContext defineRawAttribute(final String rawAttr) {
		// Rebuilding re-registers the raw metadata and re-stubs the mocked metadata lookup so that
		// it includes the new attribute.
		rawMetadata = rawMetadataBuilder.addAttribute(rawAttr).build();
		return this;
	}

	public MetadataContext defineBasicCanonicalAttribute(final String attrName) {
		// A null expression means no transformation expression is supplied.
		return defineBasicAttributeWithTransformation(attrName, null);
	}

	public MetadataContext defineLocalizedCanonicalAttribute(final String attrName) {
		return defineLocalizedAttributeWithTransformation(attrName, null);
	}

	/**
	 * Transformations are keyed by the current raw item type, so forRawType must come first. The
	 * value type is always String.
	 */
	public MetadataContext defineBasicAttributeWithTransformation(final String canAttr, final String expr) {
		canonicalMetadata = canonicalMetadataBuilder.addModelAndTransformationDefinition(canAttr, rawMetadata.getItemType(),
				String.class, expr).build();
		return this;
	}

	public MetadataContext defineCollectionAttributeWithTransformation(final String canAttr, final String expr) {
		canonicalMetadata = canonicalMetadataBuilder.addCollectionModelWithTransformation(canAttr, rawMetadata.getItemType(),
				String.class, expr).build();
		return this;
	}

	public MetadataContext defineLocalizedAttributeWithTransformation(final String canAttr, final String expr) {
		canonicalMetadata = canonicalMetadataBuilder.addLocalizedModelWithTransformation(canAttr, rawMetadata.getItemType(),
				String.class, expr).build();
		return this;
	}

	public CanonicalAttributeDefinition findTransformation(final String attrName) {
		// Returns null rather than throwing when nothing matches.
		return findDefinition(canonicalMetadata, rawMetadata.getItemType(), attrName).orNull();
	}
}
